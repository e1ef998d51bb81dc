/*
 * Defines the SDK's public operations and provides default lifecycle behaviour. Init, login,
 * account switching, reconnection, logout, pay and exit are abstract. reportRoleData caches role
 * info for a logged-in user, and every lifecycle callback plus the float view hooks do nothing
 * unless a subclass overrides them. SDK extends this class and calls the super methods where it
 * adds its own behaviour.
 */
package com.lanrenia.sdk.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrenia.sdk.api.bean.AppInitParams;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.ToastUtil;

/**
 * SDK是用于解释SDk统一提供的方法
 */
public abstract class SDKImpl implements LifeCycleInterface {


    /**
     * 初始化
     *
     * @param context
     */

    public abstract void init(Context context, InitParams params);

    /**
     * usdk内部整体登录接口
     *
     * @param context
     */

    public abstract void login(Context context);

    /**
     * sdk内部切换账号
     * @param context
     */
    public abstract void switchAccount(Context context);

    /**
     * sdk内部重连
     */
    public abstract void reconnection(Context context);

    /**
     * 注销
     *
     * @param context
     */
    public abstract void logout(Context context);

    /**
     * sdk内部整体支付接口
     *
     * @param context
     * @param gameRoleInfo
     * @param orderInfo
     */

    public abstract void pay(Context context, GameRoleInfo gameRoleInfo, OrderInfo orderInfo);

    /**
     * sdk内整体退出接口
     *
     * @param context
     */
    public abstract void exit(Context context);


    /**
     * 上报数据
     *
     */
    public void reportRoleData(Context context, GameRoleInfo roleInfo) {
        // The login flag in CacheHelper guards reporting. When it is false, only a toast is shown
        // and nothing is cached.
        if (!CacheHelper.getHelper().isLogin()){
            ToastUtil.showShort(context,"用户未登录");
            return;
        }
        LogUtils.d("角色信息上报"+roleInfo.toString());
        // Sets the flag and stores the role info together, which is the state that SDK.logout
        // later clears.
        CacheHelper.getHelper().setReportGameInfo(true);
        CacheHelper.getHelper().setGameRoleInfo(roleInfo);
    }

    /**
     * 进入平台，默认空实现
     *
     * @param context
     */
    public void enterPlatform(Context context) {
    }

    /**
     * Returns true only for landscape. Portrait and an undefined orientation both give false.
     */
    public boolean getOrientation(Context context){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Empty hooks. SDK overrides them to show and hide the floating ball through FloatHelper.
     */
    public void showFloatView(Context context) {

    }

    public void hideFloatView(Context context) {

    }

    /**
     * 进入Activity 生命周期 屏幕展示
     *
     * @param context
     */
    @Override
    public void onStart(Context context) {

    }

    /**
     * APP停止
     * @param context
     */
    @Override
    public void onStop(Context context) {

    }
    /**
     * 进入Activity生命周期  屏幕展示，并可交互
     *
     * @param context
     */
    @Override
    public void onResume(Context context) {
    }
    /***
     * 窗口失去焦点，会回调该方法
     * @param context
     */
    @Override
    public void onPause(Context context) {
    }
    /**
     * The remaining lifecycle callbacks are empty, so a subclass that does not override them
     * ignores those events.
     */
    @Override
    public void onDestroy(Context context) {

    }


    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onCreate(Context context, Bundle args) {

    }



}
