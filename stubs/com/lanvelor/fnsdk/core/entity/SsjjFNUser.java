// Stand-in for the FN host framework's logged-in user.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
