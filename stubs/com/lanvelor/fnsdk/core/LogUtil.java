// Stand-in for the FN host framework's log helper: writes to android.util.Log.
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FNSDK";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
