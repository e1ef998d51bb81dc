/*
 * Implements the concrete SDK on top of SDKImpl by passing each call to the singleton helpers.
 * InitHelper handles setup, AccountHelper handles login and logout, PayHelper handles payment,
 * FloatHelper handles the floating ball and AnalysisHelper handles tracking. State shared between
 * calls lives in CacheHelper: the login flag, the user info, the reported role info and the
 * channel support flags. Most methods cast the Context to Activity, so callers must pass an
 * Activity. SDKYXNotifier carries logout and exit results back to the game.
 */
package com.lanrenia.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.AppInitParams;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheDiskUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.FloatHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.helper.PayHelper;
import com.lanrenia.sdk.util.ChannelUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.ThirdSupportUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.dialog.DialogHelper;
import com.lanrenia.sdk.widget.dialog.MessageDialog;

/**
 * SDK 接口分装类的最终实现
 */
public class SDK extends SDKImpl{

    @Override
    public void init(Context context, InitParams params) {
        // Stores the application context in CacheHelper before InitHelper runs, so later helpers
        // that read it find it set.
        CacheHelper.getHelper().setApplicationContext(context.getApplicationContext());
        InitHelper.getInstance().init(context, params);
    }

    @Override
    public void login(Context context) {
        AccountHelper.getInstance().showLoginView((Activity) context);
    }

    @Override
    public void switchAccount(Context context) {
        // Sends the logout notification before the account is logged out, and skips the login
        // check that logout() performs.
        SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();
        AccountHelper.getInstance().logout((Activity) context);
    }

    @Override
    public void reconnection(Context context) {
        // Clears the login flag first so that the login view treats the session as ended. The
        // float ball then stays hidden on the next onResume until login sets the flag again.
        CacheHelper.getHelper().setLogin(false);
        AccountHelper.getInstance().showLoginView((Activity) context);
    }

    @Override
    public void logout(Context context) {
        // Logging out while not logged in only shows a toast. No notifier fires and no cached
        // state changes.
        if (!CacheHelper.getHelper().isLogin()){
            ToastUtil.showShort(context,"用户未登录");
            return;
        }
        // Drops the reported role data before notifying, so a later reportRoleData is needed to
        // restore it after the next login.
        CacheHelper.getHelper().setReportGameInfo(false);
        CacheHelper.getHelper().setGameRoleInfo(null);
        SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();
        AccountHelper.getInstance().logout((Activity) context);
    }

    @Override
    public void pay(Context context, GameRoleInfo roleInfo, OrderInfo orderInfo) {
        // The pay view opens only when Util.isClickAllowed() returns true. A false result is
        // only logged as a repeated call.
        if (Util.isClickAllowed()){
            LogUtils.d("调起支付界面"+Thread.currentThread().getName());
            PayHelper.getInstance().showPayView(context, roleInfo, orderInfo);
        }else {
            Log.e("7477SDK","不能重复调起支付");
        }
    }

    @Override
    public void exit(final Context context) {
        // A null context fails fast here instead of inside the dialog code.
        if (context==null){
            throw new IllegalArgumentException("exit context is null");
        }
        DialogHelper.getInstance().showMessageDialog(context, "退出游戏", "您确定要退出？",
                true, true, "确定退出", "返回游戏", "sdk7477_dialog_message",
                new MessageDialog.OnDialogClickListener() {
                    @Override
                    public void onNavClick() {
                        // A NullPointerException here, such as when no exit notifier is
                        // registered, is caught so the dialog still closes.
                        try {
                            SDKYXNotifier.getInstance().getExitNotifier().onCancel();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPosClick() {
                        try {
                            SDKYXNotifier.getInstance().getExitNotifier().onSuccess();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }

                        // 未登录时没有用户信息
                        if (CacheHelper.getHelper().getmUserInfo() != null) {
                            // The exit event is reported only when user info exists. In both cases
                            // the app is then exited.
                            AnalysisHelper.getInstance().onExitApp(context, CacheHelper.getHelper().getmUserInfo().getUid(),
                                    CacheHelper.getHelper().getmUserInfo().getUsername());
                        }
                        Util.exitApp(context);
                    }
                });
    }

    @Override
    public void reportRoleData(Context context, GameRoleInfo roleInfo) {
        // The base method shows a toast and stops when the user is not logged in, but this
        // analytics call below still runs and reads the cached user info.
        super.reportRoleData(context, roleInfo);
        AnalysisHelper.getInstance().onPlayerInfoChange(CacheHelper.getHelper().getmUserInfo().getUid(),
                CacheHelper.getHelper().getmUserInfo().getUsername(), roleInfo.getServerID(),
                roleInfo.getGameRoleID(), roleInfo.getGameRoleName(),roleInfo.getGameRoleLevel(),"",roleInfo);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        AnalysisHelper.getInstance().onResume(context);
        // The float view is shown only for a logged-in user, while onPause hides it in every case.
        if (CacheHelper.getHelper().isLogin())
        showFloatView(context);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        AnalysisHelper.getInstance().onPause(context);
        hideFloatView(context);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        // Destroys the float ball and clears the login flag, so after the Activity is recreated
        // onResume keeps the float view hidden until login sets the flag again.
        FloatHelper.getInstance().destroyFloatball((Activity) context);
        CacheHelper.getHelper().setLogin(false);
    }

    @Override
    public void showFloatView(Context context) {
        FloatHelper.getInstance().showFloatView((Activity) context);
    }

    @Override
    public void hideFloatView(Context context) {
        FloatHelper.getInstance().hideFloatView((Activity) context);
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        // Each channel check is independent. A channel string containing several markers sets
        // several support flags.
        if (ChannelUtil.getChannel(application).contains(ThirdSupportUtil.ks)){
            CacheHelper.getHelper().setIfKSSupport(true);
        }
        if (ChannelUtil.getChannel(application).contains(ThirdSupportUtil.jrtt)){
            CacheHelper.getHelper().setIfTTSupport(true);
        }
        if (ChannelUtil.getChannel(application).contains(ThirdSupportUtil.gdt)){
            CacheHelper.getHelper().setIfGDTSupport(true);
        }
        //保留广点通配置参数
        CacheDiskUtils.getInstance().put("7477_GDT_USERActionSetID",appInitParams.getGDTUserActionSetID());
        // Saves the GDT parameters to disk before AnalysisHelper starts, so they are present on
        // later reads from the disk cache.
        CacheDiskUtils.getInstance().put("7477_GDT_AppKey",appInitParams.getGDTAppKey());
        AnalysisHelper.getInstance().onApplicationCreate(application,appInitParams);
    }

    @Override
    public void onCreate(Context context, Bundle args) {
        // Only the analytics launcher hook runs here. The Bundle argument is not used.
        AnalysisHelper.getInstance().onLauncherCreate(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AnalysisHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
