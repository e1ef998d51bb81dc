// Stand-in for the GDT (Tencent ads) action SDK, which no registry serves here: logs what it is told, sends nothing.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String actionSetId, String appKey, String channel) {
        Log.i(TAG, "init " + actionSetId + " " + appKey + " " + channel);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void setUserUniqueId(String id) {
        Log.i(TAG, "setUserUniqueId " + id);
    }
}
