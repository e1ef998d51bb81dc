package com.lanrenia.sdk.util;

import android.content.Context;

import com.lanrenia.sdk.cache.CacheHelper;

/**
 * Which ad reporters are on. The flags are set at application start from the channel, which
 * contains ks, jrtt or gdt.
 */
public class ThirdSupportUtil {
    public static String ks = "ks";
    public static String jrtt = "jrtt";
    public static String gdt = "gdt";

    public static boolean ifGDTReport() {
        return CacheHelper.getHelper().isIfGDTSupport();
    }

    public static boolean ifTTReport() {
        return CacheHelper.getHelper().isIfTTSupport();
    }

    public static boolean ifKSReport() {
        return CacheHelper.getHelper().isIfKSSupport();
    }

    /**
     * The Toutiao sub-channel is appended on Toutiao channels.
     */
    public static boolean isTTChannelReport(Context context) {
        return ifTTReport();
    }
}
