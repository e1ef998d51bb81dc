// Stand-in for the FN framework: the UI-thread hop of AsyncChangeThread, telling MnqInfo's listener.
package com.lanvelor.fnsdk.core.util;

class c implements Runnable {
    private final AsyncChangeThread t;

    c(AsyncChangeThread t) {
        this.t = t;
    }

    @Override
    public void run() {
        t.info.g_3.onAsyncChange();
    }
}
