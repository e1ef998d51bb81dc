/*
 * A cash option with id, name and money, all kept as strings.
 */
package com.lanrenia.sdk.net.bean;

public class CashBean {
    private String id;
    private String name;
    private String money;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }
}
