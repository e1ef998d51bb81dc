/*
 * Holds coin_money as a double, so it is 0.0 when never set.
 */
package com.lanrenia.sdk.net.bean;

public class MobileCoinBean {
    private double coin_money;

    public double getCoin_money() {
        return coin_money;
    }
}
