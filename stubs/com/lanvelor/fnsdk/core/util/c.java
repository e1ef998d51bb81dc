// Stand-in for the FN framework: the UI-thread hop of AsyncChangeThread, telling MnqInfo's listener.
package com.lanvelor.fnsdk.core.util;

class c implements Runnable {
    private final AsyncChangeThread thread;

    c(AsyncChangeThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.info.g_3.onAsyncChange();
    }
}
