// Stand-in for the SDK maker's analytics module: names a pay channel for purchase events (the number as text).
package com.lanrenia.sdk.analy.api;

public class PayChannels {
    public static String getPayChannel(int payChannel) {
        return String.valueOf(payChannel);
    }
}
