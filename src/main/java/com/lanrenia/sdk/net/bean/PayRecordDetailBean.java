/*
 * A payment record's details, plus a paySuccess flag that is set in code, not received.
 */
package com.lanrenia.sdk.net.bean;

public class PayRecordDetailBean {
    private String order_id;
    private String goods_name;
    private String pay_money;
    private String pay_time;
    /**
     * Transient, so Java serialization and serializers that skip transient fields, such as Gson by
     * default, leave it out. It stays false until setPaySuccess is called.
     */
    private transient boolean paySuccess;

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
