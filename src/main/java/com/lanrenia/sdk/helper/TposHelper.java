/*
 * A lazily created singleton whose init only writes the given WeChat app id to the info log.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;

import com.lanrenia.sdk.util.LogUtils;

/**
 * Logs the WeChat app id given at init.
 */
public class TposHelper {
    private static final String TAG = "TposHelper";
    /**
     * Volatile with the double-checked lock, so a non-null instance is seen fully constructed.
     */
    private static volatile TposHelper INSTANCE;

    private TposHelper() {
    }

    public static TposHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (TposHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TposHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context, String wxAppId) {
        LogUtils.i(TAG + " init wxAppId=" + wxAppId);
    }
}
