/*
 * Sends app lifecycle, account, payment, role and exit events to up to three attribution SDKs
 * (AppLog with GameReportHelper, TurboAgent, and GDTAction with ActionUtils), and sends some
 * events to AnalyAgent as well. Each SDK has its own ThirdSupportUtil flag, so a channel can turn
 * on any mix of them. Setup happens in two places: GDTAction starts in onApplicationCreate, and
 * AppLog and TurboAgent start in onLauncherCreate. All three get their channel string from
 * getChannelID. Account, payment, role, logout and exit events are sent from a new background
 * thread on each call, so this class does not order events from separate calls.
 */
package com.lanrenia.sdk.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.PayChannels;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.api.bean.AppInitParams;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.util.ChannelUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.ThirdSupportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnalysisHelper 数据统计，分析上报帮助类
 */
public class AnalysisHelper {

    public static final String EVENT_EXIT = "exit";
    private static final String EVENT_LOGIN = "account_login";//账号登陆事件
    private static final String EVENT_LOGIN_PHONE = "phone_login";//手机号登陆事件
    private static final String EVENT_REGISTER = "account_register";//注册
    private static final String EVENT_LOGOUT = "logout";//退出游戏
    private static final String EVENT_GAMEROLE = "game_role_info";//角色信息
    private static volatile AnalysisHelper INSTANCE;
    private static final String TAG = "AnalysisHelper";


    private AnalysisHelper() {
    }

    /**
     * Uses double-checked locking. The first check skips the lock once the instance exists. The
     * second check, inside the lock, stops two racing threads from each creating an instance.
     * Because INSTANCE is volatile, other threads see the instance fully built.
     */
    public static AnalysisHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalysisHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalysisHelper();
                }
            }
        }
        return INSTANCE;
    }



    /**
     * Starts GDTAction at application start with the action-set id and key from the init params
     * and the composite channel from getChannelID. When the GDT flag is off, nothing is started
     * and only the plain ChannelUtil channel is logged.
     */
    public void onApplicationCreate(Application app, AppInitParams mInitParams) {
        //广点通上报
        if (ThirdSupportUtil.ifGDTReport()) {
            GDTAction.init(app, mInitParams.getGDTUserActionSetID(), mInitParams.getGDTAppKey(), getChannelID(app));
        } else {
            LogUtils.i("不初始化广点通，当前渠道-->" + ChannelUtil.getChannel(app));
        }
    }

    /**
     * Reads each SDK's app name and id from values saved earlier through SPUtil, so those keys
     * must be written before this runs. If an id is empty, the matching init method returns
     * without starting that SDK.
     */
    public void onLauncherCreate(Context mContext) {
        Log.i(TAG, "onLauncherCreate: "+mContext);
        if (ThirdSupportUtil.ifTTReport()) {
            initToutiaoAd(mContext, SPUtil.get(mContext, "7477_TTAppName"), SPUtil.get(mContext, "7477_TTAppId"));
        } else {
            LogUtils.i("不初始化头条，当前渠道-->" + getInstance().getChannelID(mContext));
            Log.i(TAG,"不初始化头条，当前渠道-->" + getInstance().getChannelID(mContext));
        }
        if (ThirdSupportUtil.ifKSReport()) {
            initKSSDK(mContext, SPUtil.get(mContext, "7477_KSAppName"), SPUtil.get(mContext, "7477_KSAppId"));
        } else {
            LogUtils.i("不初始化快手，当前渠道-->" + getInstance().getChannelID(mContext));
            Log.i(TAG,"不初始化快手，当前渠道-->" + getInstance().getChannelID(mContext));
        }

    }

    /**
     * Returns early when the id is empty. The name is only logged and does not block startup.
     */
    private void initToutiaoAd(Context aContext, String TT_APP_NAME, String TT_APP_ID) {
        //头条上报
        if (TextUtils.isEmpty(TT_APP_ID)) {
            return;
        }
        LogUtils.i("头条SDK 初始化" + TT_APP_ID);
        LogUtils.i("头条SDK 初始化" + TT_APP_NAME);
        try {
            // Takes the channel from CacheHelper's application context, while AppLog.init below
            // gets aContext.
            String channel = getInstance().getChannelID(CacheHelper.getHelper().getApplicationContext());
            LogUtils.d("toutiao channel : " + channel);
            InitConfig config = new InitConfig(TT_APP_ID, channel);
            config.setEnablePlay(true);
            AppLog.init(aContext, config);
            Log.i(TAG, "头条初始化成功-->" + TT_APP_ID);
            Log.i(TAG,"头条初始化成功-->"+getChannelID(aContext));
        } catch (Exception e) {
            Log.e(TAG, "头条初始化失败-->" + e.getMessage());
            // The SDKYXException is built only so its message can be logged and is never thrown. A
            // failed AppLog start therefore does not stop onLauncherCreate from going on to
            // TurboAgent.
            SDKYXException error = new SDKYXException(SDKYXException.ErrorCode.INIT_TOUTIAO_AD_ERROR);
            e.printStackTrace();
            Log.e(TAG, error.getMessage());
        }
    }

    /**
     * Needs both a non-empty id and a non-empty name; if either is empty, TurboAgent is not
     * started.
     */
    private void initKSSDK(final Context mContext, String appName, String appId) {
        //快手上报
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        LogUtils.i("快手SDK 初始化" + appId);
        LogUtils.i("快手SDK 初始化" + appName);
        // TurboAgent debug mode is on only when InitHelper's logSwitch is exactly "1".
        boolean isDebug = InitHelper.getInstance().logSwitch.equals("1");
        // The listener saves any OAID it receives later under DEVICE_OAID. It does not update the
        // proxy built below.
        TurboAgent.registerOAIDListener(mContext, new OAIDListener() {
            @Override
            public void OnOAIDValid(String oaid) {
                SPUtil.save(mContext, "DEVICE_OAID", oaid);
            }
        });
        // The saved OAID is read once here and captured by the proxy, which keeps returning this
        // value. On a first run with nothing saved it returns "", and a value the listener saves
        // afterwards is only seen on the next start.
        final String oaid = SPUtil.get(mContext, "DEVICE_OAID", "");
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(mContext)
                .setEnableDebug(isDebug)
                .setAppChannel(getChannelID(mContext))
                .setAppName(appName)
                .setAppId(appId)
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                })
                .build());//配置初始化实例
        // Reports activation right after init, so each successful run of this method also counts
        // as one activation.
        TurboAgent.onAppActive();
    }

    /**
     * @param grantResults the grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @return 当前权限申请是否全部允许
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns false at the first denied entry. An empty array returns true, so a result with
        // no entries counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * On API 23 (M) and above, START_APP goes through the phone-state permission check first.
     * Below M, permissions are granted at install, so the event is logged directly when the GDT
     * flag is on.
     */
    private void reportAppStart(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission(mContext);
        } else {
            if (ThirdSupportUtil.ifGDTReport()) {
                GDTAction.logAction("START_APP");
            }
        }
    }

    /**
     * Only READ_PHONE_STATE is checked. If it is held, START_APP is logged now. Otherwise the
     * permission is requested and the event is logged later by onRequestPermissionsResult, so the
     * host Activity must forward its callback there. The request casts the context to Activity, so
     * a non-Activity context throws ClassCastException on that path.
     */
    @TargetApi(23)
    private void checkAndRequestPermission(final Context mContext) {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 权限都已经有了，那么直接上报广点通启动事件。
        if (lackedPermission.size() == 0) {
            if (ThirdSupportUtil.ifGDTReport()) {
                GDTAction.logAction("START_APP");
            }
        } else {
            // 没有的权限需要运行的时候动态申请。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            //requestPermissions方法的第二个参数是一个字符串数组，我们只需要将需要申请的权限放进去就可以了，第三个参数是一个请求码。
            ActivityCompat.requestPermissions((Activity) mContext, requestPermissions, 111);
        }
    }

    /**
     * Builds the channel passed to every SDK. It is the ChannelUtil channel, plus "_" and the
     * HumeSDK channel when isTTChannelReport is true: base "c1" and Hume "h2" give "c1_h2",
     * otherwise just "c1".
     */
    public String getChannelID(Context mContext) {
        String channelID = ChannelUtil.getChannel(mContext);
        if (ThirdSupportUtil.isTTChannelReport(mContext)) {
            channelID = channelID + "_" + HumeSDK.getChannel(mContext);
        }
        LogUtils.i("ChannelID:" + channelID);
        return channelID;
    }

    public void onCreate(Context mContext) {

    }

    /**
     * Always forwards resume to AnalyAgent, and to each SDK whose flag is on. The TurboAgent path,
     * and the permission request in the GDT path, cast the argument to Activity. With GDT on,
     * START_APP goes through reportAppStart on every resume, not only the first.
     */
    public void onResume(Context activity) {
        AnalyAgent.onResume(activity);
        if (ThirdSupportUtil.ifKSReport()) {
            TurboAgent.onPageResume((Activity) activity);
        }
        if (ThirdSupportUtil.ifGDTReport()) {
            reportAppStart(activity);
        }
        if (ThirdSupportUtil.ifTTReport()) {
            AppLog.onResume(activity);
        }
    }

    /**
     * Mirrors onResume but sends nothing to GDT, so pause and resume are not symmetric for that
     * SDK.
     */
    public void onPause(Context activity) {
        AnalyAgent.onPause(activity);
        if (ThirdSupportUtil.ifKSReport()) {
            TurboAgent.onPagePause((Activity) activity);
        }
        if (ThirdSupportUtil.ifTTReport()) {
            AppLog.onPause(activity);
        }
    }

    public void onDestroy(Context mContext) {

    }

    /**
     * Finishes the deferred START_APP from checkAndRequestPermission. It fires only for request
     * code 111 with every result granted, and a denial drops the event for that resume.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111 && this.hasAllPermissionsGranted(grantResults)) {
            GDTAction.logAction("START_APP");
        }
    }

    /**
     * Logs both values on the caller's thread, then reports on a new thread. AppLog with
     * GameReportHelper, and ActionUtils with GDTAction, each get the login event and the uid as
     * their user id when their flag is on. uname is only logged.
     */
    public void onAccountLogin(final String uid, final String uname) {
        LogUtils.i("onAccountLogin-->uid--"+uid);
        LogUtils.i("onAccountLogin-->uname--"+uname);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ThirdSupportUtil.ifTTReport()) {
                    GameReportHelper.onEventLogin(EVENT_LOGIN, true);
                    AppLog.setUserUniqueID(uid);
                }
                if (ThirdSupportUtil.ifGDTReport()) {
                    ActionUtils.onLogin(EVENT_LOGIN, true);
                    GDTAction.setUserUniqueId(uid);
                }
            }
        }).start();
    }

    /**
     * Same flow as onAccountLogin; only the event name passed to the SDKs differs.
     */
    public void onLoginByPhone(final String uid, final String uname) {
        LogUtils.i("onLoginByPhone-->uid--"+uid);
        LogUtils.i("onLoginByPhone-->uname--"+uname);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ThirdSupportUtil.ifTTReport()) {
                    GameReportHelper.onEventLogin(EVENT_LOGIN_PHONE, true);
                    AppLog.setUserUniqueID(uid);
                }
                if (ThirdSupportUtil.ifGDTReport()) {
                    ActionUtils.onLogin(EVENT_LOGIN_PHONE, true);
                    GDTAction.setUserUniqueId(uid);
                }
            }
        }).start();

    }

    /**
     * Works like the login methods, and also calls TurboAgent.onRegister when its flag is on.
     * TurboAgent gets no user id here.
     */
    public void onRegister(final String uid, final String uname) {
        LogUtils.i("onRegister-->uid--"+uid);
        LogUtils.i("onRegister-->uname--"+uname);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ThirdSupportUtil.ifTTReport()) {
                    GameReportHelper.onEventRegister(EVENT_REGISTER, true);
                    AppLog.setUserUniqueID(uid);
                }
                if (ThirdSupportUtil.ifKSReport()) {
                    TurboAgent.onRegister();
                }
                if (ThirdSupportUtil.ifGDTReport()) {
                    ActionUtils.onRegister(EVENT_REGISTER, true);
                    GDTAction.setUserUniqueId(uid);
                }
            }
        }).start();
    }

    public void onPaymentSuccess(final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        LogUtils.i("onPaymentSuccess-->uid--"+uid);
        LogUtils.i("onPaymentSuccess-->uname--"+uname);
        // orderInfo and gameRoleInfo are dereferenced on the caller's thread for logging before
        // anything else, so a null for either throws here and nothing is reported.
        LogUtils.i("onPaymentSuccess-->orderInfo--"+orderInfo.toString());
        LogUtils.i("onPaymentSuccess-->gameRoleInfo--"+gameRoleInfo.toString());
        // The role copy is guarded: if a getter throws, the exception and the partly filled bean
        // are logged and the purchase is still reported.
        final RoleInfoBean roleInfoBean = new RoleInfoBean();
        try {
            roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
            roleInfoBean.setRoleAccumulatesRecharge(gameRoleInfo.getRoleAccumulatesRecharge());
            roleInfoBean.setRoleCumulativeLoginDays(gameRoleInfo.getRoleCumulativeLoginDays());
            roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
            roleInfoBean.setRoleLastLoginTime(gameRoleInfo.getRoleLastLoginTime());
            roleInfoBean.setRoleLevel("" + gameRoleInfo.getGameRoleLevel());
            roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
            roleInfoBean.setRoleRechargeDay(gameRoleInfo.getRoleRechargeDay());
            roleInfoBean.setSid(gameRoleInfo.getServerID());
            roleInfoBean.setsName(gameRoleInfo.getServerName());
            roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
            roleInfoBean.setUid(uid);
            roleInfoBean.setUsername(uname);
            roleInfoBean.setRolePower(gameRoleInfo.getGameRolePower());
        } catch (Exception e) {
            LogUtils.e("支付，角色信息上报有误(e)-->"+e.getMessage());
            LogUtils.e("支付，角色信息上报有误(roleInfoBean)-->"+roleInfoBean.toString());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ThirdSupportUtil.ifTTReport()) {
                    // AppLog gets quantity 1, the pay channel mapped through PayChannels, and the
                    // amount cast to int, which truncates (6.5 becomes 6).
                    GameReportHelper.onEventPurchase(null,
                            orderInfo.getProductName(),
                            orderInfo.getProductID(),
                            1,
                            PayChannels.getPayChannel(orderInfo.getPayChannel()),
                            orderInfo.getCurrencyCode(),
                            true,
                            (int) orderInfo.getAmount());
                    AppLog.setUserUniqueID(uid);
                }
                if (ThirdSupportUtil.ifKSReport()) {
                    // TurboAgent gets the amount unconverted.
                    TurboAgent.onPay(orderInfo.getAmount());
                }
                if (ThirdSupportUtil.ifGDTReport()) {
                    // ActionUtils gets fixed product strings, currency "CNY" and the amount times
                    // 100, rounded: 6.5 becomes 650 and 0.126 becomes 13.
                    ActionUtils.onPurchase("金币",
                            "金币", "", 1, orderInfo.getPayChannel() + "",
                            "CNY", (int) Math.round(orderInfo.getAmount() * 100), true);
                    GDTAction.setUserUniqueId(uid);
                }
            }
        }).start();

    }

    /**
     * Copies the role into a RoleInfoBean as onPaymentSuccess does: failures are logged and the
     * partial bean is kept. A new thread then sends it, with the separate arguments, to AnalyAgent
     * whatever the SDK flags are.
     */
    public void onPlayerInfoChange(final String uid, final String uname, final String sid, final String roleID, final String roleName, final int level, final String score, final GameRoleInfo gameRoleInfo) {
        LogUtils.i("onPlayerInfoChange-->uid--"+uid);
        LogUtils.i("onPlayerInfoChange-->uname--"+uname);
        LogUtils.i("onPlayerInfoChange-->sid--"+sid);
        LogUtils.i("onPlayerInfoChange-->roleID--"+roleID);
        LogUtils.i("onPlayerInfoChange-->roleName--"+roleName);
        LogUtils.i("onPlayerInfoChange-->level--"+level);
        LogUtils.i("onPlayerInfoChange-->score--"+score);
        final RoleInfoBean roleInfoBean = new RoleInfoBean();
        try {
            roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
            roleInfoBean.setRoleAccumulatesRecharge(gameRoleInfo.getRoleAccumulatesRecharge());
            roleInfoBean.setRoleCumulativeLoginDays(gameRoleInfo.getRoleCumulativeLoginDays());
            roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
            roleInfoBean.setRoleLastLoginTime(gameRoleInfo.getRoleLastLoginTime());
            roleInfoBean.setRoleLevel("" + gameRoleInfo.getGameRoleLevel());
            roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
            roleInfoBean.setRoleRechargeDay(gameRoleInfo.getRoleRechargeDay());
            roleInfoBean.setSid(gameRoleInfo.getServerID());
            roleInfoBean.setsName(gameRoleInfo.getServerName());
            roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
            roleInfoBean.setUid(uid);
            roleInfoBean.setUsername(uname);
            roleInfoBean.setRolePower(gameRoleInfo.getGameRolePower());
        } catch (Exception e) {
            LogUtils.e("角色信息上报有误（e）-->"+e.getMessage());
            LogUtils.e("角色信息上报有误（roleInfoBean）-->"+roleInfoBean.toString());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                AnalyAgent.setGameRoleInfo(uid, uname, sid, roleID, roleName, "" + level, roleInfoBean);//上报至后台

                if (ThirdSupportUtil.ifTTReport()) {
                    try {
                        // The JSON payload is built from the separate arguments, while the typed
                        // events chosen by getCurrentFlag read id and level from gameRoleInfo.
                        // CREATE sends the role id, UPGRADE and ENTER_GAME both send the level,
                        // and any other flag sends no typed event.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("user_id", uid);
                        jsonObject.put("user_name", uname);
                        jsonObject.put("game_server_id", sid);
                        jsonObject.put("game_role_id", roleID);
                        jsonObject.put("game_role_name", roleName);
                        jsonObject.put("game_role_level", level);
                        jsonObject.put("score", score);
                        //===========================上报角色信息===============================================================
                        if (gameRoleInfo.getCurrentFlag() == GameRoleInfo.CREATE) {//新建角色
                            GameReportHelper.onEventCreateGameRole(gameRoleInfo.getGameRoleID());
                        } else if (gameRoleInfo.getCurrentFlag() == GameRoleInfo.UPGRADE) {//升级
                            GameReportHelper.onEventUpdateLevel(gameRoleInfo.getGameRoleLevel());
                        } else if (gameRoleInfo.getCurrentFlag() == GameRoleInfo.ENTER_GAME) {//升级
                            GameReportHelper.onEventUpdateLevel(gameRoleInfo.getGameRoleLevel());
                        }
                        // Whatever the flag, the generic role event with the JSON payload is sent
                        // after the typed one, and the uid becomes AppLog's user id.
                        AppLog.onEventV3(EVENT_GAMEROLE, jsonObject);
                        AppLog.setUserUniqueID(uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // TurboAgent and ActionUtils ignore getCurrentFlag and get the level argument on
                // every call.
                if (ThirdSupportUtil.ifKSReport()) {
                    //快手
                    TurboAgent.onGameUpgradeRole(level);
                }
                if (ThirdSupportUtil.ifGDTReport()) {
                    //广点通上报
                    ActionUtils.onUpdateLevel(level);
                    GDTAction.setUserUniqueId(uid);
                }
            }
        }).start();
    }

    public void onFragmentPause(Context activity, String fragmentName) {

    }

    public void onFragmentResume(Context activity, String fragmentName) {

    }

    /**
     * The AppLog event here is not gated by ifTTReport. After sending it, the user id set by the
     * login, payment and role methods is cleared with null.
     */
    public void onLogout(final String uid, final String uname) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyAgent.onLogout(uid, uname);//上报至后台
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", uid);
                    jsonObject.put("user_name", uname);
                    AppLog.onEventV3(EVENT_LOGOUT, jsonObject);
                    AppLog.setUserUniqueID(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Same as onLogout but with the exit event; the activity argument is not used.
     */
    public void onExitApp(Context activity, final String uid, final String uname) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyAgent.onExitApp(uid, uname);//上报至后台
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", uid);
                    jsonObject.put("user_name", uname);
                    AppLog.onEventV3(EVENT_EXIT, jsonObject);
                    AppLog.setUserUniqueID(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }
}
