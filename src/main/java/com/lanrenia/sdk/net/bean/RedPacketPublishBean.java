/*
 * One public actionMember field and a read-only actionMoney, both strings.
 */
package com.lanrenia.sdk.net.bean;

public class RedPacketPublishBean {
    public String actionMember;
    private String actionMoney;

    public String getActionMoney() {
        return actionMoney;
    }
}
