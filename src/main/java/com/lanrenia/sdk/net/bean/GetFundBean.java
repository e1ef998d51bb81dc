/*
 * Holds coin as a string, with a getter and no setter.
 */
package com.lanrenia.sdk.net.bean;

public class GetFundBean {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
