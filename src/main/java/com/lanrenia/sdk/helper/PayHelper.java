/*
 * Routes a payment request from a logged-in user to one of three SDKActivity pages: real-name
 * verification, a web payment page or the native pay fragment. showPayView picks the page from the
 * cached user and status flags in CacheHelper, then each open method posts the activity start to
 * the main thread with no delay. The private open methods use the Handler that showPayView
 * creates, so they must be reached through it. Order and role info travel to every page as
 * Serializable extras.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.如果没有实名认证和设置了弹窗提示，要弹窗提示
 * 2.如果设置了支付方式h5的，则直接走h5
 * 3.否则走原生支付页面
 */
public class PayHelper {
    /**
     * volatile makes the double-checked locking in getInstance safe across threads.
     */
    private static volatile PayHelper INSTANCE = null;
    private Handler mMainHandler;

    private PayHelper() {
    }

    public static PayHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (PayHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void showPayView(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo) {
        // Created on every call, before any early return, and used by the open methods to post on
        // the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        // When no user is logged in, a toast is shown and no page is posted.
        if (!CacheHelper.getHelper().isLogin()) {
            ToastUtil.showShort(context, "用户未登录");
            return;
        }
        LogUtils.d("支付");
        LogUtils.d("pay-->" + gameRoleInfo.toString());
        LogUtils.d("pay-->" + orderInfo.toString());
        // Routing: an empty id_card (null or "") with Pay_fcm set opens RealNameFragment;
        // otherwise Pay_type true opens the web page and false opens the native PayFragment,
        // whether or not an id_card is present.
        if (TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getId_card())) {
            if (CacheHelper.getHelper().getmStatusBean().getPay_fcm()) {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", "RealNameFragment");
                        intent.putExtra("type", "pay");
                        intent.putExtra("GAME_INFO", gameRoleInfo);
                        intent.putExtra("ORDER_INFO", orderInfo);
                        // The real-name page gets the game and order info plus the isforce flag,
                        // so it has what it needs to go on with this payment.
                        intent.putExtra("isforce", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm());
                        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
                    }
                }, 0);
            } else if (CacheHelper.getHelper().getmStatusBean().getPay_type()) {
                openWapPayModule(context, gameRoleInfo, orderInfo);
            } else {
                openPayModule(context, gameRoleInfo, orderInfo);
            }
        } else {
            if (CacheHelper.getHelper().getmStatusBean().getPay_type()) {
                openWapPayModule(context, gameRoleInfo, orderInfo);
            } else {
                openPayModule(context, gameRoleInfo, orderInfo);
            }
        }
    }


    private void openWapPayModule(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle bundle = new Bundle();
                // These query values form the GET URL for RemoteApi.wap_pay; appid is read back
                // from the preference key that InitHelper.init saved, and out_orderid carries the
                // game's own order ID.
                Map<String, Object> data = new HashMap<>();
                data.put("auth", CacheHelper.getHelper().getCurrentAuth());
                data.put("appid", SPUtil.get(context, "7477_appid"));
                data.put("serverid", gameRoleInfo.getServerID());
                data.put("paymoney", orderInfo.getAmount());
                data.put("out_orderid", orderInfo.getcPOrderID());
                data.put("goods_name", orderInfo.getProductName());
                data.put("param", orderInfo.getExtrasParams());
                // The order and role are attached under PAY_ keys here, while the native page
                // below receives them under ARG_ keys.
                bundle.putSerializable("PAY_ORDER_INFO", orderInfo);
                bundle.putSerializable("PAY_GAME_INFO", gameRoleInfo);
                bundle.putString("KEY_FRAGMENT_WEB_URL", OkHttpUtil.getInstance().getGetUrl(context, RemoteApi.wap_pay, data));
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "支付中心");
                intent.putExtras(bundle);
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
            }
        }, 0);
    }

    /**
     * Opens the native PayFragment as a dialog and passes the order and role info as Serializable
     * arguments.
     */
    private void openPayModule(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "PayFragment");
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARG_ORDERINFO", orderInfo);
                bundle.putSerializable("ARG_GAMEROLEINFO", gameRoleInfo);
                intent.putExtras(bundle);
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
            }
        }, 0);
    }
}
