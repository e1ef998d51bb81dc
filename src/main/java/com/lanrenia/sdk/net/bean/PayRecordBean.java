/*
 * One payment-record line: goods name, amount, time and status, all read-only strings.
 */
package com.lanrenia.sdk.net.bean;

public class PayRecordBean {
    private String goods_name;
    private String pay_money;
    private String pay_time;
    private String status;

    public String getGoods_name() {
        return goods_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getStatus() {
        return status;
    }
}
