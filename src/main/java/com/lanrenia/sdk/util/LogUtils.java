package com.lanrenia.sdk.util;

import android.content.Context;
import android.util.Log;

import com.lanrenia.sdk.helper.InitHelper;

/**
 * SDK logging. Output is on when initLog gets debug true or the system property
 * debug.logswitch.enable is "1" (InitHelper.logSwitch); off before initLog. Null text is allowed.
 */
public class LogUtils {
    private static volatile boolean sEnable = false;
    private static volatile String sTag = "7477SDK";

    public static void initLog(boolean debug, Context context, String tag) {
        sEnable = debug || "1".equals(InitHelper.getInstance().logSwitch);
        if (tag != null) {
            sTag = tag;
        }
    }

    public static void d(String msg) {
        if (sEnable) Log.d(sTag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (sEnable) Log.i(sTag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (sEnable) Log.e(sTag, String.valueOf(msg));
    }
}
