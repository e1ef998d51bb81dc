/*
 * Reports a payment by the game's order id, adding product and SDK order ids on success.
 */
package com.lanrenia.sdk.api.listener;

public interface PayNotifier {
    void onSuccess(String cPOrderID, String productID, String sPOrderID);

    void onCancel(String cPOrderID);

    void onFailed(String cPOrderID, String productID, String msg);
}
