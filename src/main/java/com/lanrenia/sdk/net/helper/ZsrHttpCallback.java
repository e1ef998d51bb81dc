package com.lanrenia.sdk.net.helper;

/**
 * Like HttpCallback, but a failure carries the server code. Called on the OkHttp worker thread.
 */
public interface ZsrHttpCallback<T> {
    void onSuccess(T data);

    void onFailure(ZsrException e);
}
