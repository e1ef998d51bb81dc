package com.lanrenia.sdk.net.helper;

/**
 * Bulletin result: type is the reply's top-level "type" ("0" when absent).
 */
public interface BulletinHttpCallback<T> {
    void onSuccess(String type, T data);

    void onFailure(String msg);
}
