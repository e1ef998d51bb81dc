package com.lanrenia.sdk.api.bean;

import java.io.Serializable;

/**
 * The account handed to the game after login. Gson fills it from the server's "data"
 * (keys uid, username, auth); it also goes into Bundles and the disk cache.
 */
public class LoginResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String username;
    private String auth;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public String toString() {
        return "LoginResult{uid='" + uid + "', username='" + username + "', auth='" + auth + "'}";
    }
}
