// Stand-in for the FN host framework's product (what the game sells in one payment).
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
    public String callbackInfo;
    public String serverId;
    public String uid;
    public String roleId;
    public String roleName;
    public String productId;
    public String coinName;
    public String productDesc;
    public String price;
    public String level;
    public int rate;
}
