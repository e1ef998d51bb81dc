/*
 * A flat record of string properties, mostly URL-named, each with a getter and setter that store
 * and return the value unchanged. The single exception is getPublic_accounts2, which falls back to
 * public_accounts when its own value is empty. toString prints every field as stored, for logging.
 */
package com.lanrenia.sdk.net.bean;

import android.text.TextUtils;

public class AppInfoBean {
    /**
     * Every field starts as "", so a bean whose fields are never assigned returns empty strings
     * rather than null. A setter given null stores null.
     */
    private String appid = "";
    private String appname = "";
    private String dev_name = "";

    private String content = "";
    private String logo = "";
    private String home_url = "";
    private String qrcode_url = "";
    private String qq_url = "";
    private String tg_url = "";
    private String kf_url = "";
    private String kf_vip_url = "";
    private String policy_url = "";
    private String public_accounts = "";//公众号
    private String public_accounts2 = "";//切换公众号 （ 默认为空   非空切换）
    /**
     * Public as well as wrapped by a getter and setter, so code can change it without the setter.
     * It defaults to "1", not "".
     */
    public String floating_ball_pattern = "1";
    private String lottery_draw_url = ""; //抽奖
    private String rebate_url = ""; // 返利交易

    public String getLottery_draw_url() {
        return lottery_draw_url;
    }

    public void setLottery_draw_url(String lottery_draw_url) {
        this.lottery_draw_url = lottery_draw_url;
    }

    public String getRebate_url() {
        return rebate_url;
    }

    public void setRebate_url(String rebate_url) {
        this.rebate_url = rebate_url;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getKf_vip_url() {
        return kf_vip_url;
    }

    public void setKf_vip_url(String kf_vip_url) {
        this.kf_vip_url = kf_vip_url;
    }


    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHome_url() {
        return home_url;
    }

    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public void setQq_url(String qq_url) {
        this.qq_url = qq_url;
    }

    public String getTg_url() {
        return tg_url;
    }

    public void setTg_url(String tg_url) {
        this.tg_url = tg_url;
    }

    public String getKf_url() {
        return kf_url;
    }

    public void setKf_url(String kf_url) {
        this.kf_url = kf_url;
    }

    public String getFloating_ball_pattern() {
        return floating_ball_pattern;
    }

    public void setFloating_ball_pattern(String floating_ball_pattern) {
        this.floating_ball_pattern = floating_ball_pattern;
    }

    public String getPublic_accounts() {
        return public_accounts;
    }

    public void setPublic_accounts(String public_accounts) {
        this.public_accounts = public_accounts;
    }

    public String getPublic_accounts2() {
        // TextUtils.isEmpty treats both null and "" as empty. Example: with public_accounts "A"
        // and public_accounts2 "", the result is "A"; after setPublic_accounts2("B"), the result
        // is "B".
        if (TextUtils.isEmpty(public_accounts2)) {
            return public_accounts;
        }
        return public_accounts2;
    }

    public void setPublic_accounts2(String public_accounts2) {
        this.public_accounts2 = public_accounts2;
    }

    @Override
    public String toString() {
        // Prints public_accounts2 as stored, not the getter's fallback. A log line may therefore
        // show it empty while getPublic_accounts2 returns public_accounts. kf_vip_url and
        // policy_url appear here alongside the other fields.
        return "AppInfoBean{" +
                "appid='" + appid + '\'' +
                ", appname='" + appname + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", content='" + content + '\'' +
                ", logo='" + logo + '\'' +
                ", home_url='" + home_url + '\'' +
                ", qrcode_url='" + qrcode_url + '\'' +
                ", qq_url='" + qq_url + '\'' +
                ", tg_url='" + tg_url + '\'' +
                ", kf_url='" + kf_url + '\'' +
                ", kf_vip_url='" + kf_vip_url + '\'' +
                ", policy_url='" + policy_url + '\'' +
                ", public_accounts='" + public_accounts + '\'' +
                ", public_accounts2='" + public_accounts2 + '\'' +
                ", floating_ball_pattern='" + floating_ball_pattern + '\'' +
                ", lottery_draw_url='" + lottery_draw_url + '\'' +
                ", rebate_url='" + rebate_url + '\'' +
                '}';
    }
}
