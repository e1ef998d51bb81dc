/*
 * Opens the personal center inside SDKActivity when CacheHelper shows a logged-in user or reported
 * game info, and otherwise shows a "user not logged in" toast. showPersonalCenter creates the
 * main-thread Handler that the private open methods use to post each activity start with no delay,
 * so they must be reached through it.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.personal.account.RedPacketPublishFrag;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

/**
 * 1.如果没有登录，提示用户未登录
 * 2.进入个人中心
 */
public class PersonalCenterHelper {
    private static volatile PersonalCenterHelper INSTANCE = null;
    private Handler mMainHandler;

    private PersonalCenterHelper() {
    }

    public static PersonalCenterHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (PersonalCenterHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PersonalCenterHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void showPersonalCenter(final Context context) {
        mMainHandler = new Handler(Looper.getMainLooper());
        // Either flag is enough: isLogin false with isReportGameInfo true still opens the personal
        // center.
        if (CacheHelper.getHelper().isLogin() || CacheHelper.getHelper().isReportGameInfo()) {
            openPersonalCenterModule(context);
        } else if (CacheHelper.getHelper().isLogin() || CacheHelper.getHelper().isReportGameInfo()) {
            openRedPacketPublishPage(context);
        } else {
            ToastUtil.showShort(context, "用户未登录");
        }
    }

    /**
     * Starts the dialog-themed SDKActivity with the tag taken from RedPacketPublishFrag.TAG, set
     * up the same way as the personal center launch below.
     */
    private void openRedPacketPublishPage(final Context context) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", RedPacketPublishFrag.TAG);
                // A context that is not an Activity has no task of its own, so the NEW_TASK flag
                // is added before starting from it.
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
            }
        }, 0);
    }

    private void openPersonalCenterModule(final Context context) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                // The fragment is named by a literal tag string here, whereas the red packet page
                // takes its tag from the fragment class's constant.
                intent.putExtra("KEY_FRAGMENT_TAG", "PersonalCenterFragment");
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
            }
        }, 0);
    }
}
