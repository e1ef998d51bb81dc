package com.lanrenia.sdk.net.bean;

/**
 * Public username, money and time fields, all kept as strings.
 */
public class InviteInfo {
    public String username;
    public String money;
    public String time;
}
