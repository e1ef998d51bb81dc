/*
 * A red-packet task with public fields and an optional extend block holding need_wx.
 */
package com.lanrenia.sdk.net.bean;

public class RedPacketTask {
    public String id;
    public String type;
    public int status;
    public int left_time;
    public String is_direct_drawal;
    public String coin;
    public String des;
    public Extend extend;

    /**
     * False when extend is missing, so a reply without it needs no WeChat.
     */
    public boolean isNeedWx() {
        return extend != null && extend.need_wx;
    }

    public static class Extend {
        public boolean need_wx;
    }
}
