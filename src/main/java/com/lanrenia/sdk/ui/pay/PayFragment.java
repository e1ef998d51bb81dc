/*
 * Shows the confirm-order screen for a purchase, shows only the payment channels that the cached
 * status switches allow, and turns a tap into an order request. A channel tap goes from onClick to
 * pay, which calls sdk_pay. The returned order info then goes to the matching PayWrapper method
 * together with mResultCallback, which reports the outcome and finishes the activity. mType picks
 * between game mode, whose channel results reach the game's pay notifier, and coin mode, which
 * also sends the ticket id and product id. A coin tap first checks the balance and opens
 * CurrencyPayFragment. A 7477/7477 fragment result re-sends the coin-mode order with a FLAG_BACK
 * value.
 */
package com.lanrenia.sdk.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.pay.PayWrapper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;

/**
 * 支付固定页面
 */
public class PayFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its arguments and onCreate reads them back.
     */
    public static final String ARG_ORDERINFO = "ARG_ORDERINFO";
    public static final String ARG_GAMEROLEINFO = "ARG_GAMEROLEINFO";
    public static final String ARG_TYPE = "ARG_TYPE";
    public static final String ARG_TICKETID = "ARG_TICKETID";
    public static final String TAG = "PayFragment";

    /**
     * Values of mType. They are also sent to sdk_pay, as their string form, in the pay-way slot:
     * onClick always passes PAY_WAY_GAME, while coin mode and onFragmentResult send PAY_WAY_COIN.
     */
    public static final int PAY_WAY_GAME = 0;
    public static final int PAY_WAY_COIN = 1;

    /**
     * Channel codes sent to sdk_pay as the pay type. After the order is created they are compared
     * with payType or payMethod to choose which PayWrapper call starts the payment.
     */
    public static final String PAY_TYPE_COIN = "";
    public static final String PAY_TYPE_WECHAT = "nowpaywx";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_CARD = "onekeypay";
    public static final String PAY_TYPE_WECHAT_H5 = "weixinh5";

    private TextView mArea;
    private TextView mRoleName;
    private TextView mMoney;

    private TextView mAlipay;
    private TextView mWechat;
    private TextView mBankCard;
    private TextView mCurrency;
    private TextView mProduct;

    /**
     * Order and role come from the arguments and are read throughout. mOrderInfo also receives the
     * server order id after sdk_pay succeeds, and mResultCallback later passes that id to the
     * notifier.
     */
    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;
    /**
     * PAY_WAY_GAME or PAY_WAY_COIN. It decides which sdk_pay variant is sent, whether the coin
     * button is offered and whether results reach the pay notifier. mTicketId is only sent on the
     * coin-mode requests.
     */
    private int mType;
    private String mTicketId;

    /**
     * The four values go into the arguments bundle, which Android keeps when it recreates the
     * fragment, and onCreate unpacks them from there.
     */
    public static PayFragment newInstance(GameRoleInfo gameRoleInfo, OrderInfo orderInfo, int type, String ticketId) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_GAMEROLEINFO, gameRoleInfo);
        args.putSerializable(ARG_ORDERINFO, orderInfo);
        args.putString(ARG_TICKETID, ticketId);
        args.putInt(ARG_TYPE, type);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both serializable objects must be present, because the log lines below call toString on
        // them and initView and pay dereference them as well.
        if (getArguments() != null) {
            mOrderInfo = (OrderInfo) getArguments().getSerializable(ARG_ORDERINFO);
            mGameRoleInfo = (GameRoleInfo) getArguments().getSerializable(ARG_GAMEROLEINFO);
            mType = getArguments().getInt(ARG_TYPE);
            mTicketId = getArguments().getString(ARG_TICKETID);
        }
        LogUtils.i("onCreate: mGameRoleInfo " + mGameRoleInfo.toString());
        LogUtils.i("onCreate: mOrderInfo " + mOrderInfo.toString());
        // Gives the host activity to the PayWrapper singleton. onResume, onActivityResult and
        // onDestroy forward the matching events, so the wrapper follows this screen's lifecycle.
        PayWrapper.getInstance().onCreate(_mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        PayWrapper.getInstance().onResume(_mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results from the payment channels reach PayWrapper before the base class
        // handles them.
        PayWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PayWrapper.getInstance().onCreate(_mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayWrapper.getInstance().onDestroy(_mActivity);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_pay");
    }

    @Override
    protected void initView() {
        title = findViewById(RUtil.id("sdk_7477_head_title"));
        title.setText(RUtil.string("sdk7477_conform_order"));
        close = findViewById(RUtil.id("sdk_7477_head_close"));
        // title and close are fields of the base class. Closing tells the game's pay notifier that
        // the order identified by its CP order id was cancelled, then goes back, in either mode.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKYXNotifier.getInstance().getPayNotifier().onCancel(mOrderInfo.getcPOrderID());
                _mActivity.onBackPressed();
            }
        });

        mArea = findViewById(RUtil.id("sdk7477_frag_pay_area"));
        mRoleName = findViewById(RUtil.id("sdk7477_frag_pay_role"));
        mMoney = findViewById(RUtil.id("sdk7477_frag_pay_money"));
        mProduct = findViewById(RUtil.id("sdk7477_frag_pay_product"));
        mArea.setText(mGameRoleInfo.getServerName());
        mRoleName.setText(mGameRoleInfo.getGameRoleName());
        mMoney.setText(String.valueOf(mOrderInfo.getAmount()) + "元");
        mProduct.setText(mOrderInfo.getProductText());


        mAlipay = findViewById(RUtil.id("sdk7477_frag_pay_alipay"));
        mWechat = findViewById(RUtil.id("sdk7477_frag_pay_wechat"));
        mBankCard = findViewById(RUtil.id("sdk7477_frag_pay_card"));
        mCurrency = findViewById(RUtil.id("sdk7477_frag_pay_currency"));
        mAlipay.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mBankCard.setOnClickListener(this);
        mCurrency.setOnClickListener(this);
        // The outer pay layout is registered too, but its id matches none of the checks in
        // onClick, so a tap on it runs no branch.
        findViewById(RUtil.id("sdk7477_pay_layout")).setOnClickListener(this);

        // Each channel button follows its switch in the cached status bean. The WeChat button
        // shows when either WeChat switch is on, and onClick later chooses between the two WeChat
        // types.
        if (CacheHelper.getHelper().getmStatusBean().getAlipay_switch()) {
            mAlipay.setVisibility(View.VISIBLE);
        } else {
            mAlipay.setVisibility(View.GONE);
        }
        if (CacheHelper.getHelper().getmStatusBean().getWechat_native_switch() || CacheHelper.getHelper().getmStatusBean().getWechat_switch()) {
            mWechat.setVisibility(View.VISIBLE);
        } else {
            mWechat.setVisibility(View.GONE);
        }
        if (CacheHelper.getHelper().getmStatusBean().getBankcard_switch()) {
            mBankCard.setVisibility(View.VISIBLE);
        } else {
            mBankCard.setVisibility(View.GONE);
        }
        // Coin mode never offers the coin button. In game mode it follows the coin status switch.
        if (PAY_WAY_COIN == mType) {
            mCurrency.setVisibility(View.GONE);
        } else {
            if (CacheHelper.getHelper().getmStatusBean().getCoin_status()) {
                mCurrency.setVisibility(View.VISIBLE);
            } else {
                mCurrency.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last channel chosen in onClick. Coin-mode pay and onFragmentResult read this field rather
     * than a parameter, so a channel tap must set it before those paths run. Until then it holds
     * PAY_TYPE_COIN.
     */
    private String payMethod = PayFragment.PAY_TYPE_COIN;

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_frag_pay_wechat")) {//"微信支付"
            // The click goes ahead only when Util.isClickAllowed() returns true. The same
            // negated guard is on every branch.
            if (!Util.isClickAllowed()) {
                return;
            }
            // With the native switch on this picks PAY_TYPE_WECHAT_H5, otherwise PAY_TYPE_WECHAT.
            // The same switch is checked again once the order exists, to choose between wechatH5
            // and ipayNow.
            if (CacheHelper.getHelper().getmStatusBean().getWechat_native_switch()) {
                payMethod = PayFragment.PAY_TYPE_WECHAT_H5;
            } else {
                payMethod = PayFragment.PAY_TYPE_WECHAT;
            }
            pay(payMethod, PAY_WAY_GAME);
        }

        if (v.getId() == RUtil.id("sdk7477_frag_pay_alipay")) {//"支付宝支付"
            if (!Util.isClickAllowed())
                return;
            payMethod = PayFragment.PAY_TYPE_ALIPAY;
            pay(payMethod, PAY_WAY_GAME);
        }

        if (v.getId() == RUtil.id("sdk7477_frag_pay_card")) {//"一键支付"
            if (!Util.isClickAllowed())
                return;
            payMethod = PayFragment.PAY_TYPE_CARD;
            pay(payMethod, PAY_WAY_GAME);
        }
        if (v.getId() == RUtil.id("sdk7477_frag_pay_currency")) {//"手游币支付"
            if (!Util.isClickAllowed())
                return;
            // The coin button does not call pay directly; it first fetches the balance.
            getCoin();
        }
    }


    /**
     * Fetches the user's coin balance and handles the reply on the UI thread. CurrencyPayFragment
     * opens only when the balance covers the order amount, and a failure shows the server message
     * as a toast.
     */
    private void getCoin() {
        HttpHelper.getInstance().get_coin(_mActivity, new HttpCallback<MobileCoinBean>() {
            @Override
            public void onSuccess(final MobileCoinBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The comparison is inclusive. For example, a balance of 50 against an
                        // amount of 30 opens the coin screen, an equal balance also opens it, and
                        // a balance of 20 shows the not-enough toast.
                        if (data.getCoin_money() >= mOrderInfo.getAmount()) {
                            start(CurrencyPayFragment.newInstance(mOrderInfo, mGameRoleInfo));
                        } else {
                            showToast("手游币不足");
                        }

                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        });
    }

    /**
     * Creates the server order through sdk_pay, stores its order id, then hands the returned order
     * info to the matching channel. In coin mode payType and payWayNum are ignored: payMethod and
     * PAY_WAY_COIN are sent with the ticket id and product id. In game mode those last three slots
     * are empty strings.
     */
    private void pay(final String payType, int payWayNum) {//下单
        if (PAY_WAY_COIN == mType) {
            Log.d(TAG, mOrderInfo.toString());
            // sdk_pay gets the amount as a float, obtained by parsing the amount's string form.
            HttpHelper.getInstance().sdk_pay(_mActivity, CacheHelper.getHelper().getCurrentAuth(),
                    SPUtil.get(_mActivity, "7477_appid"), mGameRoleInfo.getServerID(),
                    Float.parseFloat(String.valueOf(mOrderInfo.getAmount())), payMethod, String.valueOf(PAY_WAY_COIN),
                    mOrderInfo.getcPOrderID(), mOrderInfo.getProductName(), mOrderInfo.getExtrasParams(), "", mTicketId, mOrderInfo.getProductID(), new HttpCallback<PayBean>() {
                        @Override
                        public void onSuccess(final PayBean data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    // The server order id is saved before a channel starts,
                                    // because mResultCallback.onSuccess passes getsPOrderID to the
                                    // notifier.
                                    mOrderInfo.setsPOrderID(data.getOrder_id());
                                    // All three sdk_pay callers dispatch the same way. Alipay and
                                    // card map to their own wrapper calls, and anything else is
                                    // treated as WeChat and split by the native switch. wechatH5
                                    // gets the whole PayBean plus order and role, and no result
                                    // callback.
                                    if (PAY_TYPE_ALIPAY.equals(payMethod)) {
                                        PayWrapper.getInstance().alipay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else if (PAY_TYPE_CARD.equals(payMethod)) {
                                        PayWrapper.getInstance().yeepay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else {
                                        if (CacheHelper.getHelper().getmStatusBean().getWechat_native_switch()) {
                                            PayWrapper.getInstance().wechatH5(_mActivity, data, mOrderInfo, mGameRoleInfo);
                                        } else {
                                            PayWrapper.getInstance().ipayNow(_mActivity, data.getOrderinfo(), mResultCallback);
                                        }
                                    }
                                }
                            });
                        }


                        @Override
                        public void onFailure(final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed order request shows as a long toast and also goes
                                    // through mResultCallback.onFailed, which finishes the
                                    // activity.
                                    ToastUtil.showLong(_mActivity, message);
                                    mResultCallback.onFailed(message);
                                    hideLoading();
                                }
                            });
                        }
                    });
        } else {
            // Game mode shows the loading state before the request, and both callbacks hide it.
            showLoading();
            HttpHelper.getInstance().sdk_pay(_mActivity, CacheHelper.getHelper().getCurrentAuth(),
                    SPUtil.get(_mActivity, "7477_appid"), mGameRoleInfo.getServerID(),
                    Float.parseFloat(String.valueOf(mOrderInfo.getAmount())), payType, String.valueOf(payWayNum),
                    mOrderInfo.getcPOrderID(), mOrderInfo.getProductName(), mOrderInfo.getExtrasParams(), "", "", "", new HttpCallback<PayBean>() {
                        @Override
                        public void onSuccess(final PayBean data) {
                            // Here the server order id is stored on the network callback's thread
                            // before the UI runnable is posted, so it is in place before any
                            // channel can report success.
                            mOrderInfo.setsPOrderID(data.getOrder_id());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    if (PAY_TYPE_ALIPAY.equals(payType)) {
                                        PayWrapper.getInstance().alipay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else if (PAY_TYPE_CARD.equals(payType)) {
                                        PayWrapper.getInstance().yeepay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else {
                                        if (CacheHelper.getHelper().getmStatusBean().getWechat_native_switch()) {
                                            PayWrapper.getInstance().wechatH5(_mActivity, data, mOrderInfo, mGameRoleInfo);
                                        } else {
                                            PayWrapper.getInstance().ipayNow(_mActivity, data.getOrderinfo(), mResultCallback);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLong(_mActivity, message);
                                    mResultCallback.onFailed(message);
                                    hideLoading();
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Acts only when both request and result codes are 7477, and data must then be non-null.
        // The FLAG_BACK value fills the slot that pay leaves empty; otherwise the request matches
        // coin-mode pay and uses the current payMethod.
        if (requestCode == 7477 && resultCode == 7477) {
            String flagBack = data.getString("FLAG_BACK");
            showLoading();
            HttpHelper.getInstance().sdk_pay(_mActivity, CacheHelper.getHelper().getCurrentAuth(),
                    SPUtil.get(_mActivity, "7477_appid"), mGameRoleInfo.getServerID(),
                    Float.parseFloat(String.valueOf(mOrderInfo.getAmount())), payMethod, String.valueOf(PAY_WAY_COIN),
                    mOrderInfo.getcPOrderID(), mOrderInfo.getProductName(), mOrderInfo.getExtrasParams(), flagBack, mTicketId, mOrderInfo.getProductID(), new HttpCallback<PayBean>() {
                        @Override
                        public void onSuccess(final PayBean data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    mOrderInfo.setsPOrderID(data.getOrder_id());
                                    if (PAY_TYPE_ALIPAY.equals(payMethod)) {
                                        PayWrapper.getInstance().alipay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else if (PAY_TYPE_CARD.equals(payMethod)) {
                                        PayWrapper.getInstance().yeepay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else {
                                        if (CacheHelper.getHelper().getmStatusBean().getWechat_native_switch()) {
                                            PayWrapper.getInstance().wechatH5(_mActivity, data, mOrderInfo, mGameRoleInfo);
                                        } else {
                                            PayWrapper.getInstance().ipayNow(_mActivity, data.getOrderinfo(), mResultCallback);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the failure paths in pay, no toast is shown here;
                                    // only the result callback runs.
                                    mResultCallback.onFailed(message);
                                    hideLoading();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Receives channel outcomes from PayWrapper. Every branch finishes the host activity, and only
     * game mode reports to the pay notifier; coin mode shows the cancel message as a short toast
     * instead.
     */
    private PayWrapper.ResultCallback mResultCallback = new PayWrapper.ResultCallback() {
        @Override
        public void onSuccess(String message) {
            // In game mode the payment is recorded through AnalysisHelper for the cached user, and
            // the game gets the CP order id, extras and server order id.
            if (mType != PAY_WAY_COIN) {
                AnalysisHelper.getInstance().onPaymentSuccess(CacheHelper.getHelper().getmUserInfo().getUid(),
                        CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo, mGameRoleInfo);
                SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(),
                        mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());
            }
            // The coin-change broadcast goes out after every success, in either mode.
            sendCoinChangeBroadcast();
            _mActivity.finish();
        }

        @Override
        public void onCancel(String message) {
            if (mType != PAY_WAY_COIN) {
                SDKYXNotifier.getInstance().getPayNotifier().onCancel(mOrderInfo.getcPOrderID());
            } else {
                ToastUtil.showShort(_mActivity, message);
            }
            _mActivity.finish();
        }

        @Override
        public void onFailed(String message) {
            if (mType != PAY_WAY_COIN) {
                SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), mOrderInfo.getProductID(), message);
            }
            _mActivity.finish();
        }
    };

    /**
     * Sends a broadcast that carries only the action string and no extras.
     */
    private void sendCoinChangeBroadcast() {
        Intent intent = new Intent("com.lanrenia.action.COIN_CHANGE");
        _mActivity.sendBroadcast(intent);
    }

}
