package com.lanrenia.sdk.cache;

import android.app.Application;
import android.content.Context;

import com.lanrenia.sdk.util.LogUtils;

/**
 * Holds the application context for the disk cache and the database. Before init it is looked
 * up through CacheHelper or, failing that, the current ActivityThread.
 */
public class Utils {
    private static Context sApp;

    public static void init(Context app) {
        if (app != null) {
            sApp = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        }
    }

    static Context getApp() {
        if (sApp == null) {
            init(CacheHelper.getHelper().getApplicationContext());
        }
        if (sApp == null) {
            try {
                init((Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception e) {
                LogUtils.e("Utils getApp: " + e.getMessage());
            }
        }
        return sApp;
    }
}
