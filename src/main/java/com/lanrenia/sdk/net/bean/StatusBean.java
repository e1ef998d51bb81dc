/*
 * Holds eighteen boolean feature switches for the SDK, each with a getter and none with a setter.
 * The flags are primitives, so any switch never set stays false. toString turns the whole bean
 * into JSON with Gson, for logging.
 */
package com.lanrenia.sdk.net.bean;

import com.google.gson.Gson;

public class StatusBean {
    /**
     * Primitive booleans default to false, so any switch never set counts as off.
     */
    private boolean addiction_switch;
    private boolean alipay_switch;
    private boolean bankcard_switch;
    private boolean captcha_switch;
    private boolean coin_status;
    private boolean default_idcard_fcm;
    private boolean float_ball;
    private boolean login_fcm;
    private boolean nav_publish;
    private boolean official_accounts_switch;
    private boolean pay_fcm;
    private boolean pay_type;
    private boolean red_packet_status;
    private boolean regster_fcm;
    private boolean user_agreement_switch;
    private boolean user_ticked_switch;
    private boolean wechat_native_switch;
    private boolean wechat_switch;

    public boolean getAddiction_switch() {
        return addiction_switch;
    }

    public boolean getAlipay_switch() {
        return alipay_switch;
    }

    public boolean getBankcard_switch() {
        return bankcard_switch;
    }

    public boolean getCaptcha_switch() {
        return captcha_switch;
    }

    public boolean getCoin_status() {
        return coin_status;
    }

    public boolean getDefault_idcard_fcm() {
        return default_idcard_fcm;
    }

    public boolean getFloat_ball() {
        return float_ball;
    }

    public boolean getLogin_fcm() {
        return login_fcm;
    }

    public boolean getNav_publish() {
        return nav_publish;
    }

    public boolean getOfficial_accounts_switch() {
        return official_accounts_switch;
    }

    public boolean getPay_fcm() {
        return pay_fcm;
    }

    public boolean getPay_type() {
        return pay_type;
    }

    public boolean getRed_packet_status() {
        return red_packet_status;
    }

    public boolean getRegster_fcm() {
        return regster_fcm;
    }

    public boolean getUser_agreement_switch() {
        return user_agreement_switch;
    }

    public boolean getUser_ticked_switch() {
        return user_ticked_switch;
    }

    public boolean getWechat_native_switch() {
        return wechat_native_switch;
    }

    public boolean getWechat_switch() {
        return wechat_switch;
    }

    /**
     * Builds a new Gson on each call and writes all eighteen fields after the "StatusBean" prefix,
     * for example StatusBean{"addiction_switch":false,...}.
     */
    @Override
    public String toString() {
        return "StatusBean" + new Gson().toJson(this);
    }
}
