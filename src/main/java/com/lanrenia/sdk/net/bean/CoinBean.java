/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.lanrenia.sdk.net.bean;

public class CoinBean {
}
