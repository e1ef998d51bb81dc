// Stand-in for the FN host framework's payment listener.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
    void onFailed(String msg);
}
