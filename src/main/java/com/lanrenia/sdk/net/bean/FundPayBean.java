/*
 * Wraps one orderinfo string, with a getter and no setter.
 */
package com.lanrenia.sdk.net.bean;

public class FundPayBean {
    private String orderinfo;

    public String getOrderinfo() {
        return orderinfo;
    }
}
