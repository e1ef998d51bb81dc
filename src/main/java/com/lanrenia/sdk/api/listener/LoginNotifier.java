/*
 * Reports a login: the LoginResult account, a cancel, or an SDKException failure.
 */
package com.lanrenia.sdk.api.listener;

import com.lanrenia.sdk.api.SDKException;
import com.lanrenia.sdk.api.bean.LoginResult;

public interface LoginNotifier {
    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onFailed(SDKException e);
}
