// Stand-in for the Kuaishou monitor SDK, which no registry serves here: logs what it is told, sends nothing.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Every method writes one info line under the tag TurboAgent and returns, keeping neither the
 * listener nor the config.
 */
public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        Log.i(TAG, "registerOAIDListener");
    }

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity);
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity);
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }
}
