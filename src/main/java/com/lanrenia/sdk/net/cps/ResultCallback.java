package com.lanrenia.sdk.net.cps;

/**
 * Result of an AsynHttpHelper request; tag is the requested url. Called on the OkHttp worker
 * thread.
 */
public interface ResultCallback {
    void onResponse(String tag, Object result);

    void onFailure(String tag, Throwable t);
}
