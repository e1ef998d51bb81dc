/*
 * An H5 order kept by DBUtils, one row per orderId, with uid, username, amount and an attempt
 * count.
 */
package com.lanrenia.sdk.net.bean;

public class PayH5OrderBean {
    /**
     * The attempt count stored in the times column. It starts at 0 until set, and updateOrder
     * saves only this field.
     */
    private int times;
    private String payMoney;
    private String orderId;
    private String username;
    private String uid;

    public int getTimes() {
        return times;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
