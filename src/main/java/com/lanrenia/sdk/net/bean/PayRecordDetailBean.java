package com.lanrenia.sdk.net.bean;

public class PayRecordDetailBean {
    private String order_id;
    private String goods_name;
    private String pay_money;
    private String pay_time;
    private String pay_type;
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

    public String getPay_type() {
        return pay_type;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
