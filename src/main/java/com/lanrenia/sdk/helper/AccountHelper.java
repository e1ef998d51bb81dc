/*
 * Runs the SDK's account session: it opens the login screens, records a successful login, and
 * reacts to anti-addiction limits for the signed-in user. A login request passes the guards in
 * showLoginView, then a posted Intent opens SDKActivity with a fragment tag. On success, entryGame
 * notifies the game, stores the session in CacheHelper, fetches switches, app info and bulletins,
 * registers the anti-addiction observer, and starts a one-minute timer that resubmits stored H5
 * payment rows through submitOrderData. active decides whether a real-name or teenager page must
 * appear first. showLoginView must run before the paths that post to mMainHandler, because that is
 * the only place the handler is created.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionObserver;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionStatus;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.HttpUtil;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.BulletinHttpCallback;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.announcement.ImageDialog;
import com.lanrenia.sdk.ui.announcement.RichTextNoticeDialog;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.security.CryptAES;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AccountHelper {

    private int time = 0;
    /**
     * volatile so a thread that sees a non-null INSTANCE in getInstance's unlocked check also sees
     * a fully built object.
     */
    private static volatile AccountHelper INSTANCE;
    private static final String TAG = "AccountHelper";
    /**
     * True from the moment a login screen launch is queued on mMainHandler until the posted
     * runnable has started the activity; showLoginView refuses a second request in that window.
     */
    private boolean loginIng = false;
    /**
     * Main-looper handler, replaced on every showLoginView call; openLoginModule,
     * openLoginAutoModule, getTeenager and showBulletin post their UI work through it.
     */
    private Handler mMainHandler;

    private boolean isShowTeenager;

    /**
     * Built once in the constructor and registered with AntiAddictionSubject on every entryGame.
     */
    private AntiAddictionObserver antiAddictionObserver;

    /**
     * Flag from the last showLoginView call; when true the auto-login screen is skipped and the
     * manual login screen opens instead.
     */
    private boolean isFromAutoLoginErr = false;
    /** The H5 order retry timer of the last login; one at a time, else each row is submitted once per login. */
    private Timer mOrderTimer;


    //公告配置
    public static final String LANDING_ANNOUNCEMENT = "1";//    落地页公告
    /**
     * These three codes are the case labels in openNotice, matched against the type string
     * returned with the bulletin list; any other type shows nothing.
     */
    public static final String RICH_TEXT_ANNOUNCEMENT = "2";//    富文本公告
    public static final String IMAGE_URL_ANNOUNCEMENT = "3";//    图片链接公告


    /**
     * The observer is created here so it already exists when entryGame registers it.
     */
    private AccountHelper() {
        initAntiAddiction();
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static AccountHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the session and opens the manual login screen directly, so the showLoginView guards
     * and the auto-login choice are bypassed; it posts through mMainHandler from an earlier
     * showLoginView.
     */
    public void logout(Activity activity) {
        clearLoginStatus();
        openLoginModule(activity);
    }

    /**
     * The logout report reads uid and username from the cached user before anything is reset.
     * Afterwards the read-id lists and notice list are emptied, and auto-login is switched off.
     */
    public void clearLoginStatus() {
        loginIng = false;

        /* 上报 退出角色登录 */
        AnalysisHelper.getInstance().onLogout(CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername());
        CacheHelper.getHelper().setLogin(false);
        SPUtil.save(CacheHelper.getInstance().getApplicationContext(), "CASH_READED_IDS", "");
        SPUtil.save(CacheHelper.getInstance().getApplicationContext(), "NOTICE_READED_IDS", "");
        PublicFunHelper.getInstance().getmNoticeDatas().clear();
        SPUtil.save(CacheHelper.getInstance().getApplicationContext(), "STRATEGY_READED_IDS", "");
        // With IS_AUTO_LOGIN false, the next showLoginView takes openLoginModule instead of
        // openLoginAutoModule.
        SPUtil.save(CacheHelper.getInstance().getApplicationContext(), "IS_AUTO_LOGIN", false);
    }

    /**
     * Plain login request: auto-login stays allowed if it was enabled.
     */
    public void showLoginView(Activity activity) {
        showLoginView(activity,false);
    }

    /**
     * 用户登录
     *
     * @param activity
     */
    public void showLoginView(Activity activity,boolean isFromAutoLoginErr) {
        // Stored before the guards, so it is recorded even when one of them returns early.
        this.isFromAutoLoginErr = isFromAutoLoginErr;
        // Three guards in order: login not allowed, already logged in, launch already pending.
        // Each only logs and returns; the game's login notifier is not called.
        if (!CacheHelper.getHelper().isCanLogin()) {
            //不允许登录时拦截
            Log.e(TAG, "拦截，不允许登陆");
            return;
        }
        if (CacheHelper.getHelper().isLogin()) {
            Log.e(TAG, "用户已经登录，不能重复登录");
            SDKYXException sdkyxException = new SDKYXException(SDKYXException.ErrorCode.LOGIN_REPEAT);
            LogUtils.e(sdkyxException.getErrorMsg() + " -- errcode =" + sdkyxException.getErrorCode());
            return;
        }
        if (loginIng) {
            SDKYXException sdkyxException = new SDKYXException(SDKYXException.ErrorCode.LOGIN_ING);
            LogUtils.e(sdkyxException.getErrorMsg() + " -- errcode:" + sdkyxException.getErrorCode());
            return;
        }
        // Clears the current account before a new attempt; entryGame sets it again on success.
        CacheHelper.getHelper().setCurrentLoginAccount("");
        // Posting the launch through a main-looper handler lets the activity start on the main
        // thread even when this method is called from another thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        // Without SDK init the failure goes to the init notifier's onFailed with LOGIN_INIT_ERROR,
        // not to the login notifier.
        if (CacheHelper.getHelper().isInit()) {
            // Example: IS_AUTO_LOGIN true and a normal call opens AutoLoginFragment; the same
            // stored flag with isFromAutoLoginErr true opens the manual login screen, so a failed
            // auto-login cannot loop back into itself.
            if (!isFromAutoLoginErr && SPUtil.get(activity, "IS_AUTO_LOGIN", false)) {
                openLoginAutoModule(activity);
            } else {
                openLoginModule(activity);
            }
        } else {
            SDKYXException sdkyxException = new SDKYXException(SDKYXException.ErrorCode.LOGIN_INIT_ERROR);
            LogUtils.e(sdkyxException.getMessage());
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(sdkyxException);
        }

    }

    //防沉迷状态观察者
    private void initAntiAddiction() {
        // Called by AntiAddictionSubject with a limit status. Adults are ignored. For others a
        // LoginResult is rebuilt from the cached user and run through active as a LOGIN; if active
        // opened a real-name or teenager page (false), the subject's status is reset, otherwise
        // the tips page for the status is shown.
        antiAddictionObserver = new AntiAddictionObserver() {
            @Override
            public void updateLimit(AntiAddictionStatus antiAddictionStatus) {
                if (CacheHelper.getHelper().isAdult()) {
                    return;
                }
                LoginResult loginResult = new LoginResult();
                UserInfo userInfo = CacheHelper.getHelper().getmUserInfo();
                loginResult.setAuth(userInfo.getAuth());
                loginResult.setUid(userInfo.getUid());
                loginResult.setUsername(userInfo.getUsername());

                if (!active(CacheHelper.getHelper().getApplicationContext(), loginResult, LoginStatus.LOGIN)) {
                    AntiAddictionSubject.getInstance().resetAntiAddictionStatus(antiAddictionStatus);
                } else {
                    startAntiAddictionTipsPage(CacheHelper.getHelper().getApplicationContext(), antiAddictionStatus);
                }
            }
        };
    }

    /**
     * 调起自动登录
     */
    private void openLoginAutoModule(Context context) {
        // Set before posting so a showLoginView arriving before the runnable runs is rejected.
        loginIng = true;
        // A zero delay still defers the launch to a later turn of the main looper; loginIng is
        // cleared only after the activity start has been requested.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "AutoLoginFragment");
                // A context that is not an Activity cannot start an activity in its own task, so
                // NEW_TASK is added for it.
                if (!(context instanceof Activity)) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
                loginIng = false;
            }
        }, 0);
    }


    /**
     * 默认显示界面：已注册过显示账号登录页面，否则显示注册登录页面
     *
     * @param context
     */
    private void openLoginModule(Context context) {
        loginIng = true;
        String loginFragmentTag;
        // entryGame writes IS_ALREADY_REGISTER as true, so once any login has succeeded on this
        // device the account login page opens instead of the register page.
        boolean result = SPUtil.get(context, "IS_ALREADY_REGISTER", false);
        if (result) {
            loginFragmentTag = "AccountLoginFragment";
        } else {
            loginFragmentTag = "RegisterLoginFragment";
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", loginFragmentTag);
                if (!(context instanceof Activity)) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
                loginIng = false;
            }
        }, 0);
    }

    /**
     * 登录结果回调
     *
     * @param context
     * @param result
     */
    public void entryGame(final Context context, LoginResult result) {
        // The game's login callback fires before the login flag and current account are stored.
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(result);
        CacheHelper.getHelper().setLogin(true);
        CacheHelper.getHelper().setCurrentLoginAccount(result.getUsername());
        CacheHelper.getHelper().setCurrentAuth(result.getAuth());
        SPUtil.save(context, "IS_ALREADY_REGISTER", true);
        // The whole LoginResult is kept in the disk cache under AUTO_LOGIN_INFO.
        CacheDiskStaticUtils.put("AUTO_LOGIN_INFO", result);
        //请求开关接口
        initSwitch(context, result.getAuth(), result.getUid());
        //获取App信息接口
        initAppInfo(context, result.getAuth());

        /* 调用公告接口 */
        getUserBulletin(context);

        // The observer is registered before the subject starts, so the first status it reports
        // already reaches updateLimit.
        AntiAddictionSubject.getInstance().register(antiAddictionObserver);
        AntiAddictionSubject.getInstance().start(context);


        // The thread only creates and schedules the timer; the polling task itself runs on the
        // Timer's own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Timer timer = new Timer();
                // Locking on this makes two overlapping entryGame threads swap mOrderTimer one at
                // a time; the old timer is cancelled so only the newest one polls the database.
                synchronized (AccountHelper.this) {
                    if (mOrderTimer != null) {
                        mOrderTimer.cancel();
                    }
                    mOrderTimer = timer;
                }
                // Delay 0 and period 60000 ms: the first scan runs at once, then one scan every
                // minute.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //轮询数据库
                        List<PayH5OrderBean> orderPayData = DBUtils.getInstance(context).getData();
                        if (orderPayData.size() > 0) {
                            for (int i = 0; i < orderPayData.size(); i++) {
                                // Rows whose retry count reached 14 are dropped without another
                                // request; the rest are sent again. Example: a row at 13 that
                                // fails is raised to 14 in onFailure and deleted on the next scan.
                                if (orderPayData.get(i).getTimes() >= 14) {
                                    //数据减少一条
                                    DBUtils.getInstance(context).deleteOrder(orderPayData.get(i));
                                } else {
                                    //走请求接口
                                    submitOrderData(context, orderPayData.get(i));
                                }
                            }
                        }
                    }
                }, 0, 1 * 1000 * 60);
            }
        }).start();
    }


    /**
     * 没有上传则提交丢失的订单数据
     */
    public void submitOrderData(Context context, PayH5OrderBean payH5OrderBean) {
        // A null row is ignored and sends no request.
        if (payH5OrderBean != null) {
            HttpHelper.getInstance().wxH5Paylog(context, payH5OrderBean.getUid(), payH5OrderBean.getUsername(), payH5OrderBean.getOrderId(),
                    payH5OrderBean.getPayMoney(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Deleting the row on success keeps the next minute's scan from
                            // sending it again.
                            DBUtils.getInstance(context).deleteOrder(payH5OrderBean);
                            //上报数据成功，上报第三方支付数据
                            OrderInfo info = (OrderInfo) CacheDiskStaticUtils.getSerializable("REPORT_THIRD");
                            if (info == null) {
                                info = new OrderInfo();
                                info.setProductName("");
                                info.setProductID(payH5OrderBean.getOrderId());
                                info.setCurrencyCode("CNY");
                                info.setAmount(Double.parseDouble(payH5OrderBean.getPayMoney()));
                            }
                            AnalysisHelper.getInstance().onPaymentSuccess(CacheHelper.getHelper().getmUserInfo().getUid(),
                                    CacheHelper.getHelper().getmUserInfo().getUsername(), info, new GameRoleInfo());
                        }

                        @Override
                        public void onFailure(String msg) {
                            // The same limit of 14 applies here: at or above it the row is
                            // deleted, below it the count goes up by one and is saved, e.g. 3
                            // becomes 4.
                            if (payH5OrderBean.getTimes() >= 14) {
                                //数据减少一条
                                DBUtils.getInstance(context).deleteOrder(payH5OrderBean);
                            } else {
                                payH5OrderBean.setTimes(payH5OrderBean.getTimes() + 1);
                                DBUtils.getInstance(context).updateOrder(payH5OrderBean);
                            }
                        }
                    });
        }
    }

    /**
     * 开启防沉迷且已实名时打开青少年页面
     *
     * @param context
     */
    private void getTeenager(Context context) {
        // The flag is set before the checks. The teenager page opens only when the status bean's
        // addiction switch is on and the cached user is real-named, and it is posted through
        // mMainHandler.
        isShowTeenager = true;
        if (CacheHelper.getHelper().getmStatusBean().getAddiction_switch()) {
            if (CacheHelper.getHelper().getmUserInfo().isRealName()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", "TeenagerFragmet");
                        if (!(context instanceof Activity)) {
                            if (Build.VERSION.SDK_INT >= 16) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        }
                        ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
                    }
                });
            }
        }
    }

    /**
     * Runs two independent checks: a user without a password gets the set-password page, and the
     * bulletin request is made only when the status bean's nav_publish flag is true.
     */
    private void getUserBulletin(Context context) {
        //弹出设置密码
        if (!CacheHelper.getHelper().getmUserInfo().ifSetPwd()) {
            //没有设置密码则弹设置密码页面
            Intent intent = new Intent(context, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "ChangePByPFragment");
            if (!(context instanceof Activity)) {
                if (Build.VERSION.SDK_INT >= 16) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            // Started straight away on the calling thread, not posted through a handler like the
            // login screens.
            ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
        }

        //是否开启公告
        if (CacheHelper.getHelper().getmStatusBean().getNav_publish()) {
            showBulletin(context);
        }
    }

    public void showBulletin(Context context) {
        // Requests bulletins with the current auth; the result is handed to the main thread
        // because openNotice creates dialogs and activities. A failure is silently dropped.
        HttpHelper.getInstance().operate_bulletin(context, CacheHelper.getHelper().getCurrentAuth(), new BulletinHttpCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(String type, List<BulletinBean> bulletins) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("Notice type: " + type);
                        openNotice(context, type, bulletins);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 打开通知
     */
    private void openNotice(Context context, String type, List<BulletinBean> bulletins) {
        // The response type picks the display style; the bulletin items are then filtered by their
        // own type field.
        switch (type) {
            // 落地页公告
            case LANDING_ANNOUNCEMENT:
                if (bulletins != null && !bulletins.isEmpty()) {
                    for (BulletinBean bulletinBean : bulletins) {
                        // Only items whose own type is "0" are used; each gets the current auth
                        // added as a token parameter and opens its own web page, so three matching
                        // items open three pages.
                        if (bulletinBean.getType().equals("0")) {
                            Map<String, String> maps = new HashMap<>();
                            maps.put("token", CacheHelper.getHelper().getCurrentAuth());
                            String url = HttpUtil.spliceUrl(bulletinBean.getUrl(), maps);
                            openLandingPage(context, bulletinBean.getTitle(), url);
                        }
                    }
                }
                break;
            // 富文本公告
            case RICH_TEXT_ANNOUNCEMENT:
                // The rich-text dialog receives the whole list, with no null or empty check before
                // it.
                RichTextNoticeDialog richTextNoticeDialog = new RichTextNoticeDialog(context, bulletins);
                richTextNoticeDialog.show();
                break;
            // 图片链接公告
            case IMAGE_URL_ANNOUNCEMENT:
                if (bulletins != null && !bulletins.isEmpty()) {
                    for (BulletinBean bulletinBean : bulletins) {
                        // Each item whose own type is "3" opens its own image dialog with its
                        // image links and target URL.
                        if (bulletinBean.getType().equals("3")) {
                            ImageDialog imageDialog = new ImageDialog(context, bulletinBean.getImageLinks(), bulletinBean.getUrl());
                            imageDialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 落地页
     */
    private void openLandingPage(Context context, String title, String url) {
        // Opens a WebFragment in the web theme with the URL and title in a Bundle and
        // BULLETIN_TYPE 1. Unlike the other launches, no NEW_TASK flag or fade animation is set
        // here.
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_WEB_URL", url);
        bundle.putString("KEY_FRAGMENT_WEB_TITLE", title);
        bundle.putInt("BULLETIN_TYPE", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Loads the per-user switches: the response body is AES-decrypted with the app-key prefix,
     * parsed by Gson into a StatusBean and stored in CacheHelper. active, getUserBulletin and
     * getTeenager read their flags from that bean.
     */
    private void initSwitch(Context context, String auth, String uid) {
        HttpHelper.getInstance().init(context, auth,
                uid, new HttpCallback<String>() {
                    @Override
                    public void onFailure(String s) {
                        LogUtils.e(s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        String decryptResult = CryptAES.AES_Decrypt(getAesKey(context), s);
                        StatusBean bean = gson.fromJson(decryptResult, StatusBean.class);
                        LogUtils.i("用户开关信息-->" + bean.toString());
                        CacheHelper.getHelper().setmStatusBean(bean);
                    }
                });
    }

    /**
     * The first 16 characters of the stored app key become the AES key; 16 single-byte characters
     * give 16 bytes, the AES-128 key size.
     */
    private String getAesKey(Context context) {
        String value = SPUtil.get(context, "7477_appkey", "");
        return value.substring(0, 16);//截取0-16的密钥
    }

    /**
     * Stores the returned AppInfoBean in CacheHelper; a failure is only logged, and the previous
     * value stays.
     */
    private void initAppInfo(Context context, String auth) {
        HttpHelper.getInstance().get_app_info(context, auth, new HttpCallback<AppInfoBean>() {
            @Override
            public void onSuccess(AppInfoBean appInfoBean) {
                CacheHelper.getHelper().setmAppInfoBean(appInfoBean);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.i("get appinfo-->onFailure: " + msg);
            }
        });
    }

    /**
     * 启动
     * @param context
     * @param loginResult
     * @param loginStatus - 登录/注册状态
     * @return true 已认证：无需弹框；false 未认证：需要弹框
     */
    public boolean active(Context context, LoginResult loginResult, LoginStatus loginStatus) {
        // With no context no page can open, so the answer is "no page needed".
        if (context == null) return true;
        // Anti-addiction on and user not real-named: LOGIN and REGISTER both open the teenager
        // page and return false. NONE matches neither case and falls through to the next check.
        if (CacheHelper.getHelper().isOpenAntiAddiction() && !CacheHelper.getHelper().isRealName()) {
            switch (loginStatus) {
                case LOGIN:
                    startAntiAddictionPage(context, loginResult, "login");
                    return false;
                case REGISTER:
                    startAntiAddictionPage(context, loginResult, "register");
                    return false;
            }
        }
        // When the user is not real-named, the real-name page appears only if the status bean's
        // login_fcm (for LOGIN) or regster_fcm (for REGISTER) switch is on. Example:
        // anti-addiction off, REGISTER, regster_fcm true opens RealNameFragment with type
        // "register" and returns false.
        if (!CacheHelper.getHelper().isRealName()) {
            // 登录/注册未认证
            switch (loginStatus) {
                case LOGIN:
                    if (CacheHelper.getHelper().getmStatusBean().getLogin_fcm()) {
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", "RealNameFragment");
                        Bundle bundle = new Bundle();
                        // isforce comes from the default_idcard_fcm switch and goes to the
                        // real-name page together with the login result.
                        bundle.putBoolean("isforce", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm());
                        bundle.putSerializable("LOGIN_RESULT", loginResult);
                        bundle.putString("type", "login");
                        bundle.putSerializable("GAME_INFO", null);
                        bundle.putSerializable("ORDER_INFO", null);
                        // The login path passes empty credentials, while the register path below
                        // passes the username and the cached password.
                        bundle.putString("ACCOUNT", "");
                        bundle.putString("PASSWORD", "");
                        intent.putExtras(bundle);
                        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return false;
                    }
                    break;
                case REGISTER:
                    if (CacheHelper.getHelper().getmStatusBean().getRegster_fcm()) {
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", "RealNameFragment");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isforce", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm());
                        bundle.putSerializable("LOGIN_RESULT", loginResult);
                        bundle.putString("type", "register");
                        bundle.putSerializable("GAME_INFO", null);
                        bundle.putSerializable("ORDER_INFO", null);
                        bundle.putString("ACCOUNT", loginResult.getUsername());
                        bundle.putString("PASSWORD", CacheHelper.getHelper().getmUserInfo().getPassword());
                        intent.putExtras(bundle);
                        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return false;
                    }
                    break;
            }
        }
        // Reached when the user is real-named, when the matching switch is off, or for NONE.
        return true;
    }

    // 提示：在线90分钟、夜间禁玩
    public void startAntiAddictionTipsPage(Context context, AntiAddictionStatus antiAddictionStatus) {
        // A fresh main-looper handler is used, so this works from the observer's thread without
        // relying on mMainHandler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "AASFragment");
                // ONLINE_NINETY_MIN maps to TYPE_EXIT and NIGHT to TYPE_IMPOSE; any other status
                // opens the page with no ASS_TYPE extra.
                if (antiAddictionStatus == AntiAddictionStatus.ONLINE_NINETY_MIN) {
                    intent.putExtra("ASS_TYPE", "TYPE_EXIT");
                } else if (antiAddictionStatus == AntiAddictionStatus.NIGHT) {
                    intent.putExtra("ASS_TYPE", "TYPE_IMPOSE");
                }
                if (!(context instanceof Activity)) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                context.startActivity(intent);
            }
        });
    }

    // 游戏首次登录/注册时
    public void startAntiAddictionPage(Context context, LoginResult loginResult, String type) {
        // Opens the teenager page with the login result, the type string ("login" or "register" as
        // active passes it), the username and the cached password.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "TeenagerFragmet");
                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN_RESULT", loginResult);
                bundle.putString("type", type);
                bundle.putString("ACCOUNT", loginResult.getUsername());
                bundle.putString("PASSWORD", CacheHelper.getHelper().getmUserInfo().getPassword());
                intent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * 登录状态
     *
     * NONE - 无
     * LOGIN - 登录
     * REGISTER - 注册
     */
    public enum LoginStatus {
        /**
         * active opens no page for NONE, since it matches no case there and the method returns
         * true.
         */
        NONE,
        LOGIN,
        REGISTER
    }
}
