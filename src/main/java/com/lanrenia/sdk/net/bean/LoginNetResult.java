/*
 * The result of a login: uid, tcpuid, username and auth, all read-only strings.
 */
package com.lanrenia.sdk.net.bean;

public class LoginNetResult {
    private String uid;
    private String tcpuid;
    private String username;
    private String auth;

    public String getUid() {
        return uid;
    }

    public String getTcpuid() {
        return tcpuid;
    }

    public String getUsername() {
        return username;
    }

    public String getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        // Lists all four fields, auth included, quoted in one line.
        return "LoginNetResult{uid='" + uid + "', tcpuid='" + tcpuid + "', username='" + username + "', auth='" + auth + "'}";
    }
}
