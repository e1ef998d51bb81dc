/*
 * Pays a game order with platform coins. newInstance packs the order and role info into the
 * arguments, and onCreate reads them back before initView and the pay calls use them. initView
 * fills the product and amount labels and starts loading the user's coupons; chooseCoupon lets the
 * user pick one coupon or none. Submitting checks that a payment password is set and entered,
 * verifies it with check_sec_pwd, and only then calls payPlatform with the chosen coupon id.
 * Either payment outcome is reported to the pay notifier and finishes the host activity, while a
 * failed password check only shows its message and keeps the page open.
 */
package com.lanrenia.sdk.ui.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 手游币支付：可选代金券，校验支付密码后用平台币支付游戏订单，结果自己报给 PayNotifier。
 * 返回键回到支付方式页，不算取消。
 */
public class CurrencyPayFragment extends BaseBackFragment {

    public static final String TAG = "CurrencyPayFragment";
    private static final String ARG_ORDERINFO = "ARG_ORDERINFO";
    private static final String ARG_GAMEROLEINFO = "ARG_GAMEROLEINFO";

    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;
    /**
     * Filled once, from the coupon request in initView. A dialog item's index is one more than the
     * coupon's index here, because item 0 means no coupon.
     */
    private final List<CashBean> mCoupons = new ArrayList<>();
    /**
     * The chosen coupon, or null when none is chosen; payPlatform then sends an empty coupon id.
     */
    private CashBean mCoupon;
    private TextView mCouponView;
    private EditText mPwd;

    public static CurrencyPayFragment newInstance(OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDERINFO, orderInfo);
        args.putSerializable(ARG_GAMEROLEINFO, gameRoleInfo);
        CurrencyPayFragment fragment = new CurrencyPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets these arguments. Both fields must be read here because initView
        // and payPlatform use them without checks.
        mOrderInfo = (OrderInfo) getArguments().getSerializable(ARG_ORDERINFO);
        mGameRoleInfo = (GameRoleInfo) getArguments().getSerializable(ARG_GAMEROLEINFO);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_currency_pay");
    }

    @Override
    protected void initView() {
        initTitleBar();
        mTitle.setText("手游币支付");
        ((TextView) findViewById(RUtil.id("sdk7477_currency_pay_product"))).setText(mOrderInfo.getProductText());
        ((TextView) findViewById(RUtil.id("sdk7477_currency_pay_money"))).setText(mOrderInfo.getAmount() + "手游币");
        mCouponView = findViewById(RUtil.id("sdk7477_currency_pay_coupon"));
        mPwd = findViewById(RUtil.id("sdk7477_currency_pay_pwd"));
        mCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCoupon();
            }
        });
        findViewById(RUtil.id("sdk7477_currency_pay_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isClickAllowed()) {
                    submit();
                }
            }
        });
        // Coupons load asynchronously, so mCoupons stays empty until the response arrives and
        // chooseCoupon does nothing before then. A failed request leaves the coupon label as the
        // layout set it.
        HttpHelper.getInstance().get_user_coupon_list(_mActivity, new HttpCallback<List<CashBean>>() {
            @Override
            public void onSuccess(final List<CashBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // A null list counts as empty and produces the no-coupons label.
                            mCoupons.addAll(data);
                        }
                        mCouponView.setText(mCoupons.isEmpty() ? "暂无可用代金券" : "不使用代金券");
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void chooseCoupon() {
        if (mCoupons.isEmpty()) {
            return;
        }
        // Adds one slot for the no-coupon choice. For example, with 2 coupons the dialog shows 3
        // items, and picking item 2 selects mCoupons.get(1).
        final String[] items = new String[mCoupons.size() + 1];
        items[0] = "不使用代金券";
        for (int i = 0; i < mCoupons.size(); i++) {
            items[i + 1] = mCoupons.get(i).getName() + "（" + mCoupons.get(i).getMoney() + "元）";
        }
        new AlertDialog.Builder(_mActivity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 clears the choice, and the label then shows the text of the picked item.
                mCoupon = which == 0 ? null : mCoupons.get(which - 1);
                mCouponView.setText(items[which]);
            }
        }).show();
    }

    private void submit() {
        // Without a payment password there is nothing to verify, so the user is sent to set one
        // first and no request is made.
        if (!CacheHelper.getHelper().getmUserInfo().getCoin_sec_pwd()) {
            showToast("请先设置支付密码");
            start(SetPayCodeFragment.newInstance());
            return;
        }
        final String pwd = mPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入支付密码");
            return;
        }
        // The loading indicator stays up across both the password check and the payment. Each
        // failure branch hides it, and so does the payment success.
        showLoading();
        HttpHelper.getInstance().check_sec_pwd(_mActivity, pwd, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // This runs on whatever thread delivers the callback. payPlatform only starts
                // another request, and its own callbacks move UI work onto the UI thread.
                payPlatform(pwd);
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast(msg);
                    }
                });
            }
        });
    }

    private void payPlatform(String pwd) {
        HttpHelper.getInstance().pay_platform(_mActivity, mOrderInfo, mGameRoleInfo, mCoupon == null ? "" : mCoupon.getId(), pwd, new HttpCallback<CurrencySuccessBean>() {
            @Override
            public void onSuccess(final CurrencySuccessBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (data != null) {
                            // Stores the platform order id from the response on the order so that
                            // analytics and the notifier receive it. When data is null, the order
                            // keeps its previous value.
                            mOrderInfo.setsPOrderID(data.getOrder_id());
                        }
                        AnalysisHelper.getInstance().onPaymentSuccess(CacheHelper.getHelper().getmUserInfo().getUid(),
                                CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo, mGameRoleInfo);
                        // Reports three values to the pay listener: the game's own order id, its
                        // extras and the platform order id.
                        SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(),
                                mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());
                        // Broadcasts that the coin balance changed, so any registered receiver can
                        // refresh.
                        _mActivity.sendBroadcast(new Intent("com.lanrenia.action.COIN_CHANGE"));
                        showToast("支付成功");
                        _mActivity.finish();
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast(msg);
                        // A failed payment is reported as failed with the server message and ends
                        // the flow. A failed password check, by contrast, lets the user try again.
                        SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), mOrderInfo.getProductID(), msg);
                        _mActivity.finish();
                    }
                });
            }
        });
    }
}
