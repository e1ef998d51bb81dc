/*
 * Wraps one string, data, with a getter and no setter.
 */
package com.lanrenia.sdk.net.bean;

public class DataBean {
    private String data;

    public String getData() {
        return data;
    }
}
