/*
 * Public des, money and time fields, all kept as strings.
 */
package com.lanrenia.sdk.net.bean;

public class MoneyLog {
    public String des;
    public String money;
    public String time;
}
