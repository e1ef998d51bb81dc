// Stand-in for the FN host framework's order id listener.
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {
    void onCompleted(Bundle values);

    void onException(SsjjFNException e);
}
