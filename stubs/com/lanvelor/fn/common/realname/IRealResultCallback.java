// Stand-in for the FN framework's real-name request result callback.
package com.lanvelor.fn.common.realname;

public interface IRealResultCallback {
    /** data is the reply payload as a String. */
    void onSuccess(int code, String msg, String tag, Object data);

    void onFail(int code, String msg);
}
