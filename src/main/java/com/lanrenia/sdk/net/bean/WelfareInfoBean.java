/*
 * Holds welfare data in public fields. The private bind_wechat flag is read only through
 * isBindWeChat(), which returns false when the flag is unset.
 */
package com.lanrenia.sdk.net.bean;

public class WelfareInfoBean {
    public String name;
    public String money;
    public int end_time;
    public String wechat_code;
    private boolean bind_wechat;

    public boolean isBindWeChat() {
        return bind_wechat;
    }
}
