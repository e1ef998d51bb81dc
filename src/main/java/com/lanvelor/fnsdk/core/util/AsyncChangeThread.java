/*
 * Runs the info object's d method on a background thread and ignores anything it throws. Then, if
 * g_3 is set, it calls onAsyncChange directly when the context is not an Activity, or posts a c
 * runnable to the Activity's UI thread.
 */
package com.lanvelor.fnsdk.core.util;

import android.app.Activity;
import android.content.Context;

class AsyncChangeThread extends Thread {
    final MnqInfo info;
    final Context context;

    AsyncChangeThread(MnqInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    public void run() {
        try {
            this.info.d(this.context);
        } catch (Throwable e) {
        }
        if (this.info.g_3 != null) {
            if (this.context == null || !(this.context instanceof Activity)) {
                this.info.g_3.onAsyncChange();
            } else {
                ((Activity) this.context).runOnUiThread(new c(this));
            }
        }
    }
}
