/*
 * Adds a read-only order_id to the msg inherited from BaseSuccessBean.
 */
package com.lanrenia.sdk.net.bean;

public class CurrencySuccessBean extends BaseSuccessBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
