/*
 * Reports how an exit request ended: success, cancel, or SDKException failure.
 */
package com.lanrenia.sdk.api.listener;

import com.lanrenia.sdk.api.SDKException;

public interface ExitNotifier {
    void onSuccess();

    void onCancel();

    void onFailed(SDKException e);
}
