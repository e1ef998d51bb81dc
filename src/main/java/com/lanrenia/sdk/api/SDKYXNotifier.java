/*
 * Holds one shared listener for each SDK outcome (init, login, logout, exit and pay), so other SDK
 * code can fetch the current one through the getters and the game can replace it through the
 * setters. Until replaced, each default only writes its callback name to the log under the
 * SDKYXNotifier tag, so results go nowhere else. The setters return the shared instance, letting a
 * game chain several calls after getInstance.
 */
package com.lanrenia.sdk.api;

import android.util.Log;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.listener.ExitNotifier;
import com.lanrenia.sdk.api.listener.InitNotifier;
import com.lanrenia.sdk.api.listener.LoginNotifier;
import com.lanrenia.sdk.api.listener.LogoutNotifier;
import com.lanrenia.sdk.api.listener.PayNotifier;

public class SDKYXNotifier {
    public static final String TAG = "SDKYXNotifier";
    private static SDKYXNotifier INSTANCE = null;

    /**
     * Default init listener; failures reach only the log, and the exception itself is not logged.
     */
    private InitNotifier initNotifier = new InitNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG,"InitNotifier.onSuccess");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG,"InitNotifier.onFailed");
        }
    };

    private LoginNotifier loginNotifier = new LoginNotifier() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i(TAG,"LoginNotifier.onSuccess");
        }

        @Override
        public void onCancel() {
            Log.i(TAG,"LoginNotifier.onCancel");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG,"LoginNotifier.onFailed");
        }
    };

    private LogoutNotifier logoutNotifier = new LogoutNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG,"LogoutNotifier.onSuccess");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG,"LogoutNotifier.onFailed");
        }
    };

    private ExitNotifier exitNotifier = new ExitNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG,"ExitNotifier.onSuccess");
        }

        @Override
        public void onCancel() {
            Log.i(TAG,"ExitNotifier.onCancel");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG,"ExitNotifier.onFailed");
        }
    };

    /**
     * The default pay listener ignores every order id and message it receives and logs just the
     * callback name.
     */
    private PayNotifier payNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String cPOrderID, String productID, String sPOrderID) {
            Log.i(TAG,"PayNotifier.onSuccess");
        }

        @Override
        public void onCancel(String pOrderID) {
            Log.i(TAG,"PayNotifier.onCancel");
        }

        @Override
        public void onFailed(String cPOrderID, String productID, String msg) {
            Log.i(TAG,"PayNotifier.onFailed");
        }
    };

    private SDKYXNotifier() {}

    /**
     * Creates the holder once, on first use; the default listeners above are built along with it.
     */
    public static SDKYXNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKYXNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKYXNotifier();
                }
            }
        }
        return INSTANCE;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * Stores whatever is passed, null included, so a later getInitNotifier can return null; the
     * returned INSTANCE is this object, because the constructor is private and getInstance alone
     * creates one.
     */
    public SDKYXNotifier setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return INSTANCE;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public SDKYXNotifier setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return INSTANCE;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public SDKYXNotifier setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return INSTANCE;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public SDKYXNotifier setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return INSTANCE;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    /**
     * Like the other setters, the new listener is what any later getter returns; the replaced one
     * is no longer held here.
     */
    public SDKYXNotifier setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return INSTANCE;
    }
}
