/*
 * Holds the msg text of a server reply. Subclasses add their own fields.
 */
package com.lanrenia.sdk.net.bean;

public class BaseSuccessBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
