// Stand-in for the FN host framework's splash screen: shows nothing.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public class SsjjFNSplashManager {
    public static void showSplash(Activity activity) {
        LogUtil.i("FN splash (none)");
    }
}
