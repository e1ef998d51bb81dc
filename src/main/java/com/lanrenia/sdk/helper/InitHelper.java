/*
 * Prepares the SDK's shared utilities for a context, checks the game's init parameters, saves them
 * to preferences and then opens the SDK activity with the init fragment on the main thread. Both
 * initApplication and init run initOther, which sets up logging, resources, the HTTP client and
 * the storage path, and refreshes the stored device IDs. init also keeps its context for
 * getContext. Every failure in init after the first check is passed to the init notifier's
 * onFailed and then thrown, so a notifier must be registered before init is called. The getters
 * read back the preference values that init saved.
 */
package com.lanrenia.sdk.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.cache.Utils;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.StorageUtil;

import java.io.File;
import java.lang.reflect.Method;

public class InitHelper {
    /**
     * volatile makes the double-checked locking in getInstance safe, so another thread cannot see
     * a partly built instance.
     */
    private static volatile InitHelper INSTANCE = null;
    private Context mContext;

    public String logSwitch;

    private Handler mMainHandler;
    private int time = 0;

    private InitHelper() {
        // Read once, when the singleton is built; it stays "0" when the system property is unset
        // or the reflective read fails.
        logSwitch = getProperty("debug.logswitch.enable", "0");
        Log.i("7477SDK", "LogUtils logSwitch = " + logSwitch);
    }

    public static InitHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (InitHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InitHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void initApplication(Application application) {
        initOther(application);
    }


    public void init(final Context context, InitParams initParams) {
        // Checked first because every later failure is reported through this notifier; with none
        // registered there is nowhere to report, so it only throws.
        if (SDKYXNotifier.getInstance().getInitNotifier() == null) {
            // no notifier to report to, so only throw
            throw new SDKYXException(SDKYXException.ErrorCode.INIT_NOTIFIER_BE_NULL);
        }
        if (context == null) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_CONTEXT_BE_NULL);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        // The context is stored and shared setup runs before the parameters are validated, so that
        // setup has already happened even if a parameter check then throws.
        mContext = context;
        initOther(mContext);

        if (initParams == null) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_BE_NULL);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        // Each value containing a space, such as "ab cd", is rejected with its own error code;
        // these checks run in a fixed order, so the first bad field decides which code is
        // reported.
        if (initParams.getAppID().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_APPID_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        if (initParams.getAppKey().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_APPKEY_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        if (initParams.getPlatform().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_PLATFORM_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        if (initParams.getTgKey().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_TGKEY_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        if (initParams.getTTAppId().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_TTAPPID_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        if (initParams.getTTAppName().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_TTAPPNAME_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        if (initParams.getKSAppId().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_KSAPPID_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        if (initParams.getKSAppName().contains(" ")) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_KSAPPNAME_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        // TextUtils.isEmpty is true for null or "", so a value like "" passes the space checks
        // above but is rejected here with the single generic INIT_PARAMS_ERROR.
        if (TextUtils.isEmpty(initParams.getAppID())
                || TextUtils.isEmpty(initParams.getAppKey())
                || TextUtils.isEmpty(initParams.getPlatform())
                || TextUtils.isEmpty(initParams.getTgKey())
                || TextUtils.isEmpty(initParams.getTTAppName())
                || TextUtils.isEmpty(initParams.getTTAppId())
                || TextUtils.isEmpty(initParams.getKSAppName())
                || TextUtils.isEmpty(initParams.getKSAppId())
        ) {
            SDKYXException e = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            throw e;
        }
        // Saved only after every check passes; getAppID, getAppKey, getPlatform and getTGKey read
        // these keys back, and PayHelper reads "7477_appid" when it builds the web payment URL.
        SPUtil.save(context, "7477_appid", initParams.getAppID());
        SPUtil.save(context, "7477_appkey", initParams.getAppKey());
        SPUtil.save(context, "7477_platform", initParams.getPlatform());
        SPUtil.save(context, "7477_tgkey", initParams.getTgKey());
        SPUtil.save(context, "7477_TTAppName", initParams.getTTAppName());
        SPUtil.save(context, "7477_TTAppId", initParams.getTTAppId());
        SPUtil.save(context, "7477_KSAppName", initParams.getKSAppName());
        SPUtil.save(context, "7477_KSAppId", initParams.getKSAppId());
        openInitModule(context);
        // The observer keeps the init context and writes each OAID that AppLog reports under
        // DEVICE_OAID, whenever that happens.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(final IOaidObserver.Oaid oaid) {
                SPUtil.save(context, "DEVICE_OAID", oaid.id);
            }
        });
        getOaid();

    }


    private void openInitModule(final Context context) {
        // A Handler on the main looper lets init be called from any thread while the activity is
        // still started on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        long delayTime = 1;
        // The start is delayed by 1 ms normally and by 3000 ms when the Cocos2d-x activity class
        // is present.
        if (isCocos2d()) {
            delayTime = 3000;
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "InitFragment");
                // A context that is not an Activity has no task of its own, so the NEW_TASK flag
                // is added before starting from it.
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
            }
        }, delayTime);
    }

    /**
     * 通过反射读取系统属性
     */
    public String getProperty(String property, String defaultValue) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; any failure
            // along the way falls back to defaultValue.
            @SuppressLint("PrivateApi") Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            return (String) method.invoke(spClz, property, defaultValue);
        } catch (Exception e) {
            Log.i("7477SDK", "getProperty exception: " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Detection is by class presence alone: a ClassNotFoundException is logged and turns into
     * false.
     */
    private boolean isCocos2d() {
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return true;
        } catch (Exception e) {
            LogUtils.i(new SDKYXException(SDKYXException.ErrorCode.NOT_COCOS_CLASS).getMessage() + "->" + e.getMessage());
        }
        return false;
    }

    public void initSuccess(Context context) {
        SDKYXNotifier.getInstance().getInitNotifier().onSuccess();
    }

    private void initOther(Context context) {
        // Utils.init runs only when an Application is passed, as from initApplication.
        if (context instanceof Application) {
            Utils.init(context);
        }
        LogUtils.initLog(false, context, "7477SDK");
        // This is assigned before saveInfo writes through SPUtil further down.
        SPUtil.mPrefsName = "7477SDK";
        RUtil.init(context);
        OkHttpUtil.getOkHttpClient(context);
        // For the package "com.example.game" the root path becomes "7477SDK/com.example.game",
        // using the platform's path separator.
        StorageUtil.setAppRootPath(context, "7477SDK" + File.separator + context.getPackageName());
        saveInfo(context);
    }

    /**
     * Runs on each initOther call, so initApplication and init each overwrite UNIQUE_ID and
     * DEVICE_ID with fresh values.
     */
    private void saveInfo(Context context) {
        SPUtil.save(context, "UNIQUE_ID", DeviceUtil.getAndroidUniqueID(context));
        SPUtil.save(context, "DEVICE_ID", DeviceUtil.getDeviceId(context));
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The "" default is returned only if SPUtil.get throws; otherwise its result, whatever it is,
     * is returned unchanged. The three getters below work the same way.
     */
    public String getAppID(Context context) {
        String gameAppID = "";
        try {
            gameAppID = SPUtil.get(context, "7477_appid");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return gameAppID;
    }

    public String getAppKey(Context context) {
        String appKey = "";
        try {
            appKey = SPUtil.get(context, "7477_appkey");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return appKey;
    }

    public String getPlatform(Context context) {
        String platform = "";
        try {
            platform = SPUtil.get(context, "7477_platform");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return platform;
    }

    public String getTGKey(Context context) {
        String tgKey = "";
        try {
            tgKey = SPUtil.get(context, "7477_tgkey");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return tgKey;
    }

    /**
     * Only the exact value "unknown" is replaced by "youxi7477"; any other value from AnalyAgent,
     * null included, is returned as it is.
     */
    public String getChannelID(final Context context) {
        String channelID = AnalyAgent.getChannelID(context);
        if ("unknown".equals(channelID)) {
            channelID = "youxi7477";
        }
        LogUtils.i("channelID:" + channelID);
        return channelID;
    }


    private void getOaid() {

    }

}
