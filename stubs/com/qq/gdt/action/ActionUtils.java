// Stand-in for the GDT (Tencent ads) action SDK's event helpers, which no registry serves here: logs what it is told.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    private static final String TAG = "ActionUtils";

    public static void onLogin(String method, boolean success) {
        Log.i(TAG, "onLogin " + method + " " + success);
    }

    public static void onRegister(String method, boolean success) {
        Log.i(TAG, "onRegister " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        Log.i(TAG, "onPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + value + " " + success);
    }

    public static void onUpdateLevel(int level) {
        Log.i(TAG, "onUpdateLevel " + level);
    }
}
