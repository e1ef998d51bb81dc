/*
 * A pay order reply: order id, order info, H5 page url and referer, all read-only.
 */
package com.lanrenia.sdk.net.bean;

public class PayBean {
    private String order_id;
    private String orderinfo;
    private String h5_url;
    private String referer;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getReferer() {
        return referer;
    }
}
