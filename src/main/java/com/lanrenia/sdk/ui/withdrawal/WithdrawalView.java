/*
 * A dialog that withdraws an amount from the cached welfare balance. initView shows the cached
 * money, or 0 when nothing is cached. On confirm, onClick reads the cached WelfareInfoBean again,
 * requires a bound WeChat and a non-blank amount, then sends the amount string to the server.
 * After a successful request it refreshes the cached welfare info in the background, then toasts
 * and closes on the UI thread. The amount is neither parsed nor compared with the balance here, so
 * the server's reply decides.
 */
package com.lanrenia.sdk.ui.withdrawal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;

/**
 * 提现: withdraws part of the red-packet balance (WelfareInfoBean.money); needs a bound WeChat.
 */
public class WithdrawalView extends YxkjBaseDialog implements View.OnClickListener {

    private static final String TAG = "WithdrawalView";
    private EditText amountEt;

    public WithdrawalView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_withdrawal";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(RUtil.id("sdk_7477_head_title"))).setText(RUtil.string("sdk7477_withdrawal_title"));
        findViewById(RUtil.id("sdk_7477_head_close")).setOnClickListener(this);
        findViewById(RUtil.id("withdrawal_confirm_btn")).setOnClickListener(this);
        amountEt = findViewById(RUtil.id("withdrawal_amount_et"));
        // The balance is read once when the dialog is built and does not update while it stays
        // open.
        WelfareInfoBean info = CacheHelper.getHelper().getWelfareInfo();
        ((TextView) findViewById(RUtil.id("withdrawal_money_tv"))).setText("可提现零钱：" + (info == null ? "0" : info.money + "") + "元");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == RUtil.id("sdk_7477_head_close")) {
            dismiss();
        } else if (id == RUtil.id("withdrawal_confirm_btn")) {
            // Read again at click time, so a WeChat binding made since the dialog opened counts.
            WelfareInfoBean info = CacheHelper.getHelper().getWelfareInfo();
            // Trimmed so an amount of only spaces counts as empty.
            String money = amountEt.getText().toString().trim();
            // The WeChat check comes first, so with no cached info the bind prompt shows even when
            // the amount is blank.
            if (info == null || !info.isBindWeChat()) {
                showToast("请先绑定微信");
            } else if (TextUtils.isEmpty(money)) {
                showToast("请输入提现金额");
            } else {
                withdrawal(money);
            }
        }
    }

    private void withdrawal(String money) {
        HttpHelper.getInstance().withdrawal(getContext(), money, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The refresh starts before the dialog closes, and its result goes only to the
                // cache.
                refreshWelfareInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("提现申请已提交");
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // An empty server message is replaced by a generic failure text.
                showToast(TextUtils.isEmpty(msg) ? "提现失败" : msg);
            }
        });
    }

    /**
     * A fresh balance arrives as observer type 3 (RedPacketFragment.user_money_tv).
     */
    private void refreshWelfareInfo() {
        HttpHelper.getInstance().getWelfareInfo(getContext(), new HttpCallback<WelfareInfoBean>() {
            @Override
            public void onSuccess(WelfareInfoBean data) {
                // The fresh info is only stored in the cache; this dialog does not read it again.
                CacheHelper.getHelper().setWelfareInfo(data);
            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh is only logged, and the cache keeps the old balance.
                LogUtils.e(TAG + " " + msg);
            }
        });
    }
}
