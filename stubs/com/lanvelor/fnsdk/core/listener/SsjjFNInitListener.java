// Stand-in for the FN host framework's init result listener.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {
    void onSucceed();

    void onFailed(String msg);
}
