/*
 * Routes an order to a payment channel. alipay runs PayTask on a new thread and maps its
 * resultStatus to one ResultCallback method on the main thread. yeepay and ipayNow both go through
 * openUrl, which opens an http(s) order string in the web page of SDKActivity. wechatH5 packs the
 * pay bean, order and role into a Bundle for WechatH5PayFragment. One instance is shared through
 * getInstance, and every callback call here is posted through its main-looper Handler.
 */
package com.lanrenia.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.pay.WechatH5PayFragment;
import com.lanrenia.sdk.util.LogUtils;

import java.util.Map;

/**
 * 支付渠道封装：支付宝走 SDK，微信 H5 走 WechatH5PayFragment，其余渠道没有 SDK，订单信息是网址时在网页支付页打开。
 * 结果在 UI 线程回调。
 */
public class PayWrapper {

    public static final String TAG = "PayWrapper";
    /**
     * volatile makes other threads see a fully built instance once the reference is non-null,
     * which double-checked locking depends on.
     */
    private static volatile PayWrapper INSTANCE = null;
    /**
     * The Handler is bound to the main looper, so posts from PayTask's thread or any caller thread
     * run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PayWrapper() {
    }

    public static PayWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (PayWrapper.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new PayWrapper();
                }
            }
        }
        return INSTANCE;
    }

    // 没有需要生命周期的渠道 SDK，以下四个方法什么也不做
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * 支付宝：payV2 会阻塞，放在子线程。9000 成功，6001 取消，其余失败。
     */
    public void alipay(final Activity activity, final String orderInfo, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A null result leaves both status and memo null, so it ends in onFailed with the
                // default text.
                final String status = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? null : result.get("memo");
                LogUtils.d(TAG + " alipay resultStatus: " + status);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            callback.onSuccess("支付成功");
                        } else if ("6001".equals(status)) {
                            callback.onCancel("支付已取消");
                        } else {
                            // An empty or missing memo falls back to the fixed failure text. A
                            // non-empty memo from Alipay is shown as given.
                            callback.onFailed(memo == null || memo.length() == 0 ? "支付失败" : memo);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 一键支付（易宝）：没有 SDK，订单信息是网址时在网页支付页打开，否则回调失败。
     */
    public void yeepay(Activity activity, String orderInfo, ResultCallback callback) {
        openUrl(activity, orderInfo, callback);
    }

    /**
     * 现在支付（微信）：同 yeepay。
     */
    public void ipayNow(Activity activity, String orderInfo, ResultCallback callback) {
        openUrl(activity, orderInfo, callback);
    }

    private void openUrl(Activity activity, String url, final ResultCallback callback) {
        if (url == null || !(url.startsWith("http:") || url.startsWith("https:"))) {
            // The rejection is posted, not called directly, so callers always get results
            // asynchronously on the main thread, as with alipay.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed("暂不支持该支付方式");
                }
            });
            return;
        }
        // Once the page is opened, this method calls no callback. The extras pick the web theme,
        // make the page non-cancelable, and name WebFragment with the url and title.
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
        intent.putExtra("KEY_FRAGMENT_WEB_URL", url);
        intent.putExtra("KEY_FRAGMENT_WEB_TITLE", "支付中心");
        activity.startActivity(intent);
    }

    /**
     * 微信 H5 支付：在新的 SDKActivity 里打开 WechatH5PayFragment，支付页留在下面。
     */
    public void wechatH5(Activity activity, PayBean payBean, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        // payBean and orderInfo are dereferenced and must be non-null. The amount is passed as
        // text via String.valueOf, and no ResultCallback is taken.
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", "WechatH5PayFragment");
        Bundle bundle = new Bundle();
        bundle.putString(WechatH5PayFragment.PAY_URL, payBean.getH5_url());
        bundle.putString(WechatH5PayFragment.PAY_REFERRER, payBean.getReferer());
        bundle.putString(WechatH5PayFragment.PAY_H5_AMOUNT, String.valueOf(orderInfo.getAmount()));
        bundle.putString(WechatH5PayFragment.PAY_H5_ORDERID, payBean.getOrder_id());
        bundle.putSerializable(WechatH5PayFragment.PAY_ORDER_INFO, orderInfo);
        bundle.putSerializable(WechatH5PayFragment.PAY_GAME_INFO, gameRoleInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Each finished alipay attempt calls exactly one method, while openUrl only ever calls
     * onFailed.
     */
    public interface ResultCallback {
        void onSuccess(String message);

        void onCancel(String message);

        void onFailed(String message);
    }
}
