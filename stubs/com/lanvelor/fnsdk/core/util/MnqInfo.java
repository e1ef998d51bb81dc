// Stand-in for the FN framework's emulator ("mnq", 模拟器) info: runs its gathering on a worker thread
// (AsyncChangeThread), then tells the listener through onAsyncChange. Nothing here reads a result, so it gathers none.
package com.lanvelor.fnsdk.core.util;

import android.content.Context;

public class MnqInfo {
    public interface OnAsyncChangeListener {
        void onAsyncChange();
    }

    OnAsyncChangeListener g_3;

    /** Starts the gathering; the listener is called on the UI thread when context is an Activity. */
    public void start(Context context, OnAsyncChangeListener listener) {
        this.g_3 = listener;
        new AsyncChangeThread(this, context).start();
    }

    void d(Context context) {
    }
}
