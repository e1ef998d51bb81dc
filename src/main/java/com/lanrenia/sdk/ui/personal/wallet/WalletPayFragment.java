/*
 * Buys one fund card with Alipay. The caller sets the position with setPosition before the view is
 * built. initView reads the card at that index of PublicFunHelper's wallet card_data and shows its
 * title, price and struck-through original price. A tap on the Alipay button calls pay, which
 * creates a server order for the card's id and passes the returned order info to
 * PayWrapper.alipay. Success toasts and goes back; cancel or failure only shows the message.
 */
package com.lanrenia.sdk.ui.personal.wallet;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.FundPayBean;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.pay.PayWrapper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

/**
 * 购买基金卡：位置对应 WalletAdapter 的列表（PublicFunHelper 中的钱包数据），下单后用支付宝支付。
 */
public class WalletPayFragment extends BaseBackFragment {

    public static final String TAG = "WalletPayFragment";
    /**
     * createVipOrder 的 pay_way：支付宝。
     */
    private static final int PAY_WAY_ALIPAY = 1;
    /**
     * Index into the wallet's card_data. It is read only in initView, so setPosition must come
     * before the view is built; otherwise it stays 0.
     */
    private int mPosition;
    private WalletBean.CardDataBean mCard;

    public static WalletPayFragment newInstance() {
        Bundle args = new Bundle();
        WalletPayFragment fragment = new WalletPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_wallet_pay");
    }

    @Override
    protected void initView() {
        initTitleBar();
        mTitle.setText("购买基金");
        // Relies on PublicFunHelper already holding wallet data with a card at mPosition.
        mCard = PublicFunHelper.getInstance().getWalletBean().getCard_data().get(mPosition);
        ((TextView) findViewById(RUtil.id("sdk7477_wallet_pay_title"))).setText(mCard.getTitle());
        ((TextView) findViewById(RUtil.id("sdk7477_wallet_pay_cost"))).setText("￥" + mCard.getData().getCost());
        TextView origin = findViewById(RUtil.id("sdk7477_wallet_pay_origin_cost"));
        origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        origin.setText("￥" + mCard.getData().getOriginal_cost());
        findViewById(RUtil.id("sdk7477_wallet_pay_alipay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last allowed click are dropped, so a double tap does
                // not create two orders.
                if (Util.isClickAllowed()) {
                    pay();
                }
            }
        });
    }

    private void pay() {
        showLoading();
        // The order is made for this card's id with the Alipay pay way and the current auth from
        // CacheHelper.
        HttpHelper.getInstance().createVipOrder(_mActivity, mCard.getId(), PAY_WAY_ALIPAY, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<FundPayBean>() {
            @Override
            public void onSuccess(final FundPayBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is hidden before Alipay is started, so it does not stay up while
                        // the payment runs.
                        hideLoading();
                        PayWrapper.getInstance().alipay(_mActivity, data.getOrderinfo(), new PayWrapper.ResultCallback() {
                            @Override
                            public void onSuccess(String message) {
                                showToast("购买成功");
                                // After a successful payment the page closes, returning to the
                                // previous page.
                                _mActivity.onBackPressed();
                            }

                            @Override
                            public void onCancel(String message) {
                                showToast(message);
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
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
                    }
                });
            }
        });
    }
}
