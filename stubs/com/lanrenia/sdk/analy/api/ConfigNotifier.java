// Stand-in for the SDK maker's analytics module: the configure-finished callback interface.
package com.lanrenia.sdk.analy.api;

public interface ConfigNotifier {
    void onFinish(int code, String msg);
}
