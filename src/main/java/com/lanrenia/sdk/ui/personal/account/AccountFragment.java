/*
 * Account settings menu for the logged-in user. It wires seven entries to one click handler and
 * reads the cached user info from CacheHelper twice: when the view is built, to choose which
 * password entry shows and what the pay-code entry says, and again on each click, to pick the
 * sub-screen to open. The visibility and label are set only in initView, from the cache as it
 * stood then. Logout hands off to the SDK singleton and then closes the host activity.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.pay.PayCodeForgetFragment;
import com.lanrenia.sdk.ui.pay.SetPayCodeFragment;
import com.lanrenia.sdk.util.RUtil;

public class AccountFragment extends BaseBackFragment implements View.OnClickListener{

    public static final String TAG = "AccountFragment";

    /**
     * Arguments are an empty Bundle, so the screen takes all its data from the cache rather than
     * from the caller.
     */
    public static AccountFragment newInstance() {

        Bundle args = new Bundle();

        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_account");
    }

    @Override
    protected void initView() {

        initTitleBar();
        setTitle(RUtil.string("sdk7477_account_title"));

        // Every entry shares this fragment as its listener, and onClick tells them apart by
        // comparing the view id with ids resolved through RUtil.
        findViewById(RUtil.id("sdk7477_account_upgrade")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_change_pwd")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_bind_phone")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_real_name")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_logout")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_set_pwd")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_set_pay_code")).setOnClickListener(this);


        // 是否设置密码
        if (CacheHelper.getHelper().getmUserInfo().ifSetPwd()){
            // Exactly one of the change-password and set-password entries is visible, chosen by
            // ifSetPwd(); both entries have click branches below.
            findViewById(RUtil.id("sdk7477_account_change_pwd")).setVisibility(View.VISIBLE);
            findViewById(RUtil.id("sdk7477_account_set_pwd")).setVisibility(View.GONE);
        } else {
            findViewById(RUtil.id("sdk7477_account_change_pwd")).setVisibility(View.GONE);
            findViewById(RUtil.id("sdk7477_account_set_pwd")).setVisibility(View.VISIBLE);
        }

        // The same pay-code flag drives both this label and the target screen chosen in onClick,
        // so the text and the destination stay consistent.
        if (CacheHelper.getHelper().getmUserInfo().getCoin_sec_pwd()){
            ((TextView)findViewById(RUtil.id("sdk7477_account_set_pay_code"))).setText("修改支付密码");
        } else {
            ((TextView)findViewById(RUtil.id("sdk7477_account_set_pay_code"))).setText("设置支付密码");
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == RUtil.id("sdk7477_account_upgrade")) {
            start(AccountUpgradeFragment.newInstance());
        } else if (v.getId() == RUtil.id("sdk7477_account_change_pwd")) {
            // An empty or null phone picks ChangePByPFragment; any stored phone picks
            // ChangePwdByPhoneFragment.
            if (TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getPhone())){
                start(ChangePByPFragment.newInstance());
            } else {
                start(ChangePwdByPhoneFragment.newInstance());
            }
        } else if (v.getId() == RUtil.id("sdk7477_account_bind_phone")) {
            // No stored phone opens the binding form; a stored phone opens BindingPhoneFragment
            // instead.
            if (TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getPhone())) {
                start(BindPhoneFragment.newInstance());
            } else {
                start(BindingPhoneFragment.newInstance());
            }

        } else if (v.getId() == RUtil.id("sdk7477_account_real_name")) {
            // An empty ID card opens the real-name form, seeded with empty strings, nulls and the
            // status bean's default value; otherwise the already-verified screen is shown.
            if (TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getId_card())) {
                start(RealNameFragment.newInstance("", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm(), null, null, null, "", ""));
            } else {
                start(RealedNameFragment.newInstance());
            }

        } else if (v.getId() == RUtil.id("sdk7477_account_logout")) {
            // Logout must run before finish() because it needs the still-live activity passed in.
            SDKYX.getInstance().logout(_mActivity);
            _mActivity.finish();
        } else if (v.getId() == RUtil.id("sdk7477_account_set_pwd")) {
            start(SetPwdFragment.newInstance());
        } else if (v.getId() == RUtil.id("sdk7477_account_set_pay_code")) {
            // When a pay code already exists, this goes to the forgot-pay-code flow; otherwise it
            // goes to the set flow.
            if (CacheHelper.getHelper().getmUserInfo().getCoin_sec_pwd()){
                start(PayCodeForgetFragment.newInstance());
            } else {
                start(SetPayCodeFragment.newInstance());
            }
        }
    }


}
