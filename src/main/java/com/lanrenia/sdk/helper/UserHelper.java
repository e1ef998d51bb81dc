/*
 * Polls the account-status endpoint once a minute on a daemon Timer. Each tick reads the context,
 * login state and auth from CacheHelper. It sends a GET with the auth through OkHttpUtil and logs
 * the reply or the error. Ticks while logged out send nothing but keep the timer alive. Nothing in
 * the code shown stops the timer.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.net.ZsrCallBack;
import com.lanrenia.sdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the account status (RemoteApi.ACCOUNT_STATUS) with the current auth every minute while
 * logged in. One task however often it is started; the replies are only logged.
 */
public class UserHelper {
    private static final String TAG = "UserHelper";
    /**
     * 60 * 1000 = 60,000 ms, used as both the first delay and the interval.
     */
    private static final long PERIOD = 60 * 1000;
    private static volatile UserHelper INSTANCE;
    /**
     * Non-null once started. Only read and written under the instance lock in startUserStatusTask.
     */
    private Timer timer;

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (UserHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserHelper();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void startUserStatusTask() {
        if (timer != null) {
            return;
        }
        // A daemon thread, so the timer does not keep the process from exiting.
        timer = new Timer(TAG, true);
        // The first check runs one full period after starting, not at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkUserStatus();
            }
        }, PERIOD, PERIOD);
    }

    private void checkUserStatus() {
        Context context = CacheHelper.getHelper().getApplicationContext();
        // Skips this tick without a context or a login. The next tick checks again.
        if (context == null || !CacheHelper.getHelper().isLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Read on every tick, so a new login's auth is used without restarting the timer.
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.ACCOUNT_STATUS, params, new ZsrCallBack<Object>() {
            @Override
            public void onResponse(Object result) {
                LogUtils.i(TAG + " account status: " + result);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(TAG + " account status failed: " + e.getMessage());
            }
        });
    }
}
