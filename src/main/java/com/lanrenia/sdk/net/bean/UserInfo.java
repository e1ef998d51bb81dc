/*
 * The logged-in user's account fields: identity, auth, password, phone, real-name data and several
 * flags. Setters exist only for uid, username, auth, password and coin_sec_pwd, so the other
 * fields keep the values they first got.
 */
package com.lanrenia.sdk.net.bean;

import android.text.TextUtils;

public class UserInfo {
    private String uid;
    private String username;
    private String auth;
    private String password;
    private String phone;
    private String realname;
    private String id_card;
    private int coin_sec_pwd;
    /**
     * A raw int returned as is; its values are not interpreted here.
     */
    private int is_limit;
    private boolean is_reach_vip;
    private boolean is_set_pwd;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAuth() {
        return auth;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getId_card() {
        return id_card;
    }

    public int getIs_limit() {
        return is_limit;
    }

    public boolean getIs_reach_vip() {
        return is_reach_vip;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCoin_sec_pwd(int coin_sec_pwd) {
        this.coin_sec_pwd = coin_sec_pwd;
    }

    /**
     * Maps the stored int to a flag: 1 gives true, and 0 or any other value gives false.
     */
    public boolean getCoin_sec_pwd() {
        return coin_sec_pwd == 1;
    }

    public boolean ifSetPwd() {
        return is_set_pwd;
    }

    public boolean isRealName() {
        // Depends only on id_card: any non-empty id card counts as real-named, whatever realname
        // holds.
        return !TextUtils.isEmpty(id_card);
    }
}
