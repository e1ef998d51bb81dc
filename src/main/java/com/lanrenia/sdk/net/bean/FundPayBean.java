package com.lanrenia.sdk.net.bean;

public class FundPayBean {
    private String order_id;
    private String orderinfo;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrderinfo() {
        return orderinfo;
    }
}
