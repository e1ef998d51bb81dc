/*
 * Extends the msg reply with a device id and two flags, white_list and normal_device.
 */
package com.lanrenia.sdk.net.bean;

public class PublicBean extends BaseSuccessBean {
    private boolean white_list;
    private boolean normal_device;
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public boolean isWhiteList() {
        return white_list;
    }

    public boolean isNormalDevice() {
        return normal_device;
    }
}
