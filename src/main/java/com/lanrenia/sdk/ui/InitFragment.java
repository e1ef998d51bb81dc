/*
 * Runs SDK start-up behind an empty layout. Once the permissions are granted, or the request
 * returns, it starts analytics, marks the SDK initialised and sends the switch request without
 * waiting for its answer. Emulators must pass a whitelist check before the device blacklist check,
 * and a failed check shows InterceptView and blocks login. Devices that pass load app info and
 * announcements, which show at most once per calendar day and only when the cached status allows.
 * Paths with no announcement call InitHelper.initSuccess and close the page; dialog announcements
 * do so from their finish listener.
 */
package com.lanrenia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.ConfigNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.helper.BulletinHttpCallback;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.announcement.ImageDialog;
import com.lanrenia.sdk.ui.announcement.RichTextNoticeDialog;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.util.security.CryptAES;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InitFragment extends BaseMainFragment {

    public static final String TAG = "InitFragment";
    // 落地页公告
    public static final String LANDING_ANNOUNCEMENT = "1";
    // 富文本公告
    public static final String RICH_TEXT_ANNOUNCEMENT = "2";
    // 配图公告
    public static final String IMAGE_URL_ANNOUNCEMENT = "3";
    // cps标识
    public static final int CPS = 7;

    public static InitFragment newInstance() {
        Bundle bundle = new Bundle();
        InitFragment fragment = new InitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When checkPermissions accepts this set, start-up runs at once; otherwise requestPermission
     * is called and start-up resumes in onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_PHONE_STATE"};

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_empty");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermission();
    }

    @Override
    protected void initView() {
    }

    private void initPermission() {
        if (checkPermissions(permissions)) {
            afterPermission();
        } else {
            requestPermission(permissions);
        }
    }

    private void afterPermission() {
        // Analytics first, then the init flag, then the switch request. The device checks below
        // start without waiting for the switch data.
        initAnalysis(_mActivity);
        CacheHelper.getHelper().setInit(true);
        initSwitch(_mActivity);
        // 判断模拟器
        if (Util.isEmulator()) {
            // Emulators need a whitelist pass before the normal device check; real devices go
            // straight to it.
            initWhiteList();
        } else {
            initDeviceInfo();
        }
    }

    /**
     * 获取白名单数据
     */
    private void initWhiteList() {
        HttpHelper.getInstance().getWhiteList(_mActivity, new HttpCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean data) {
                // Whitelisted emulators continue. A rejection or a failed request both show
                // intercept type "1" and disable login, so an emulator never passes on error.
                if (data.isWhiteList()) {
                    initDeviceInfo();
                } else {
                    showInterceptView();
                    CacheHelper.getHelper().setCanLogin(false);
                }
            }

            @Override
            public void onFailure(String message) {
                showInterceptView();
                CacheHelper.getHelper().setCanLogin(false);
            }
        });
    }

    /**
     * 未命中白名单情况下显示拦截提示
     */
    private void showInterceptView() {
        showInterceptView("1");
    }

    private void showInterceptView(String type) {
        showInterceptView(type, "");
    }

    private void showInterceptView(final String type, final String deviceID) {
        // Posted to the UI thread because it is reached from network callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new InterceptView(_mActivity, type, deviceID).show();
            }
        });
    }

    /**
     * 获取设备信息，主要检查是否为黑名单设备
     */
    private void initDeviceInfo() {
        HttpHelper.getInstance().getDeviceInfo(_mActivity, new HttpCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean data) {
                // Only an explicit abnormal-device answer shows intercept type "2" with the
                // reported device id and disables login; a failed request lets start-up continue.
                if (data.isNormalDevice()) {
                    initAppInfo();
                    initBulletin();
                } else {
                    LogUtils.i("initDeviceInfo getDevice_id = " + data.getDevice_id());
                    showInterceptView("2", data.getDevice_id());
                    CacheHelper.getHelper().setCanLogin(false);
                }
            }

            @Override
            public void onFailure(String message) {
                initAppInfo();
                initBulletin();
            }
        });
    }

    /**
     * 获取FBP开关
     */
    private void initAppInfo() {
        HttpHelper.getInstance().get_app_info(_mActivity, "", new HttpCallback<AppInfoBean>() {
            @Override
            public void onSuccess(AppInfoBean data) {
                SPUtil.save(_mActivity, "floating_ball_pattern", data.floating_ball_pattern);
                CacheHelper.getHelper().setmAppInfoBean(data);
            }

            @Override
            public void onFailure(String message) {
                // On failure only a log line is written and the cached app info bean is left as it
                // was.
                LogUtils.i("get appinfo-->onFailure: " + message);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Start-up continues whatever the grant results are, so denied permissions do not stop
        // initialisation.
        afterPermission();
    }

    /**
     * 公告获取
     */
    private void initBulletin() {
        // The key holds day, month and year only, so every call on the same calendar day gives an
        // equal string and, once saved by openNotice, suppresses announcements until the date
        // changes.
        String key = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        boolean showNotice = true;
        String shownDate = SPUtil.get(_mActivity, "IS_BULLETIN_SHOW", "");
        // 今日已弹出过公告则不再弹出
        if (shownDate.equals(key)) {
            showNotice = false;
        }
        // 是否有公告权限
        if (showNotice && !CacheHelper.getHelper().getmStatusBean().getNav_publish()) {
            showNotice = false;
        }
        // Skipping announcements completes init at once: initSuccess is reported and the page is
        // popped on the UI thread.
        if (!showNotice) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitHelper.getInstance().initSuccess(_mActivity);
                    _mActivity.onBackPressed();
                }
            });
            return;
        }
        HttpHelper.getInstance().get_bulletin(_mActivity, new BulletinHttpCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(final String type, final List<BulletinBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("Notice type: " + type);
                        // A null or empty list is treated like no announcement: init completes and
                        // the activity is closed.
                        if (data == null || data.size() <= 0) {
                            InitHelper.getInstance().initSuccess(_mActivity);
                            _mActivity.onBackPressedSupport();
                            _mActivity.finish();
                        } else {
                            openNotice(type, data);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // A failed bulletin request does not block start-up; init still completes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitHelper.getInstance().initSuccess(_mActivity);
                        _mActivity.onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * 公告展示
     */
    private void openNotice(String type, List<BulletinBean> data) {
        // The day key is saved before anything is shown, so an announcement left early still does
        // not appear again that day.
        SPUtil.save(_mActivity, "IS_BULLETIN_SHOW", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        switch (type) {
            case LANDING_ANNOUNCEMENT:
                // 落地公告
                for (BulletinBean bulletinBean : data) {
                    if (bulletinBean.getType().equals(LANDING_ANNOUNCEMENT)) {
                        openLandingPage(bulletinBean.getTitle(), bulletinBean.getUrl());
                    }
                }
                _mActivity.finish();
                break;
            case RICH_TEXT_ANNOUNCEMENT:
                // 富文本公告
                RichTextNoticeDialog richTextNoticeDialog = new RichTextNoticeDialog(_mActivity, data, new NoticeActionListener() {
                    @Override
                    public void onFinish() {
                        // 公告执行完成，初始化成功
                        InitHelper.getInstance().initSuccess(_mActivity);
                        _mActivity.onBackPressedSupport();
                        _mActivity.finish();
                    }
                });
                richTextNoticeDialog.show();
                break;
            case IMAGE_URL_ANNOUNCEMENT:
                // 配图公告
                for (BulletinBean bulletinBean : data) {
                    if (bulletinBean.getType().equals(IMAGE_URL_ANNOUNCEMENT)) {
                        ImageDialog imageDialog = new ImageDialog(_mActivity, bulletinBean.getImageLinks(), bulletinBean.getUrl(), new NoticeActionListener() {
                            @Override
                            public void onFinish() {
                                // 公告执行完成，初始化成功
                                InitHelper.getInstance().initSuccess(_mActivity);
                                _mActivity.onBackPressedSupport();
                                _mActivity.finish();
                            }
                        });
                        imageDialog.show();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * 落地公告
     */
    private void openLandingPage(String title, String url) {
        // Opens the page in a separate SDKActivity with the web theme and KEY_CANCELABLE false;
        // the extras carry the URL, the title and a BULLETIN_TYPE of 1.
        Intent intent = new Intent(_mActivity, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");

        Bundle extras = new Bundle();
        extras.putString("KEY_FRAGMENT_WEB_URL", url);
        extras.putString("KEY_FRAGMENT_WEB_TITLE", title);
        extras.putInt("BULLETIN_TYPE", 1);
        intent.putExtras(extras);

        _mActivity.startActivity(intent);
    }


    /**
     * 初始化统计
     */
    private void initAnalysis(Context context) {
        // The channel id is read through the application context; the OAID comes from preferences
        // and is empty when none was saved.
        String channelID = AnalysisHelper.getInstance().getChannelID(CacheHelper.getHelper().getApplicationContext());
        LogUtils.i("initAnalysic ChannelID " + channelID);
        String oaid = SPUtil.get(context,"DEVICE_OAID","");
        AnalyAgent.setDeubg(false);
        // The debug flag passed to onLauncherCreate is true only when logSwitch is exactly "1".
        boolean enableDebugLog = InitHelper.getInstance().logSwitch.equals("1");
        // Any exception from the agent set-up is logged and swallowed, so analytics failures never
        // stop the rest of afterPermission.
        try {
            AnalyAgent.onLauncherCreate(context, enableDebugLog,oaid, "3302", "3.3.2");

            // The context is cast to Activity; the only caller passes _mActivity.
            AnalyAgent.startWithConfigure(new AnalyAgent.AnalyConfig((Activity) context,
                    InitHelper.getInstance().getAppID(_mActivity),
                    InitHelper.getInstance().getTGKey(_mActivity),
                    channelID, 101, CPS, true), new ConfigNotifier() {
                @Override
                public void onFinish(int code, String msg) {
                    LogUtils.i("onFinish: " + msg);
                }
            });

            AnalysisHelper.getInstance().onLauncherCreate(context);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 加载开关
     */
    private void initSwitch(final Context context) {
        // Sends the current auth and cached uid. The response body is AES-encrypted JSON,
        // decrypted with the key from getAesKey and parsed into StatusBean, which replaces the
        // cached bean.
        HttpHelper.getInstance().init(context, CacheHelper.getHelper().getCurrentAuth(), CacheHelper.getHelper().getmUserInfo().getUid(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LogUtils.i("onSuccess: " + CryptAES.AES_Decrypt(getAesKey(context), response));
                StatusBean statusBean = gson.fromJson(CryptAES.AES_Decrypt(getAesKey(context), response), StatusBean.class);
                LogUtils.i("开关信息-->" + statusBean.toString());
                CacheHelper.getHelper().setmStatusBean(statusBean);
                // The red packet summary is requested only when the newly parsed switches enable
                // it.
                if (statusBean.getRed_packet_status()) {
                    initRedPacketPublishInfo(context);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the cached status bean is not replaced and no red packet info is
                // requested.
                LogUtils.e("开关错误:" + message);
            }
        });
    }

    /**
     * 加载活动概况信息
     */
    private void initRedPacketPublishInfo(Context context) {
        HttpHelper.getInstance().getRedPacketPublishInfo(context, new HttpCallback<RedPacketPublishBean>() {
            @Override
            public void onSuccess(RedPacketPublishBean data) {
                LogUtils.i("加载活动概况信息成功");
                CacheHelper.getHelper().setmRedPacketPublishBean(data);
            }

            @Override
            public void onFailure(String message) {
                LogUtils.i("加载活动概况信息失败：" + message);
            }
        });
    }

    private String getAesKey(Context mContext) {
        String key = SPUtil.get(mContext, "7477_appkey", "");
        // Uses the first 16 characters of the stored app key; a stored key shorter than 16
        // characters makes substring throw StringIndexOutOfBoundsException.
        return key.substring(0, 16);
    }

    /**
     * Passed to the announcement dialogs; its onFinish reports init complete and closes the host
     * activity.
     */
    public interface NoticeActionListener {
        void onFinish();
    }
}
