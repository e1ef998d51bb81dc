package com.lanrenia.sdk.net.helper;

/**
 * Result of an HttpHelper call. Called on the OkHttp worker thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
