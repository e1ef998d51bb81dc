// Stand-in for the FN framework's emulator ("mnq", 模拟器) info: gathers on a worker thread (AsyncChangeThread)
// whether the device looks like an emulator, then tells the listener through onAsyncChange.
package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.os.Build;

public class MnqInfo {
    public interface OnAsyncChangeListener {
        void onAsyncChange();
    }

    OnAsyncChangeListener g_3;
    private volatile boolean mnq;

    /** Starts the gathering; the listener is called on the UI thread when context is an Activity. */
    public void start(Context context, OnAsyncChangeListener listener) {
        this.g_3 = listener;
        new AsyncChangeThread(this, context).start();
    }

    public boolean isMnq() {
        return mnq;
    }

    void d(Context context) {
        String fp = String.valueOf(Build.FINGERPRINT).toLowerCase();
        String model = String.valueOf(Build.MODEL).toLowerCase();
        mnq = fp.startsWith("generic") || fp.contains("unknown") || fp.contains("robolectric")
                || model.contains("emulator") || model.contains("android sdk built for")
                || String.valueOf(Build.HARDWARE).toLowerCase().contains("goldfish");
    }
}
