/*
 * Changes the login password using an SMS code sent to a phone. The phone field is prefilled from
 * cached user info. The get-code button opens the identify-code dialog with the "findpwd" scene,
 * and submit sends the phone, new password and code to find_pwd. Unlike the payment-password
 * reset, nothing here blocks an empty phone. There is also only one password field, with no repeat
 * to match.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.VerifyCDT;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

/**
 * 修改密码（已绑定手机，短信验证码）
 */
public class ChangePwdByPhoneFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "ChangePwdByPhoneFragment";
    private EditText mPhone;
    private EditText mCode;
    private EditText mPwd;
    private Button getCode;
    /**
     * Created on the first get-code click and then reused, so later clicks share the same
     * countdown object and bound views.
     */
    private VerifyCDT mVerifyCDT;

    public static ChangePwdByPhoneFragment newInstance() {
        Bundle args = new Bundle();
        ChangePwdByPhoneFragment fragment = new ChangePwdByPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_change_pwd_phone");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_change_pwd"));
        mPhone = findViewById(RUtil.id("sdk7477_change_pwd_phone_phone"));
        mCode = findViewById(RUtil.id("sdk7477_change_pwd_phone_code"));
        mPwd = findViewById(RUtil.id("sdk7477_change_pwd_phone_pwd"));
        getCode = findViewById(RUtil.id("sdk7477_change_pwd_phone_get_code"));
        mPhone.setText(CacheHelper.getHelper().getmUserInfo().getPhone());
        getCode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_change_pwd_phone_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read from the field at click time, not from the cached user info, so the number used is
        // the one currently shown.
        String mobile = mPhone.getText().toString().trim();
        if (v.getId() == RUtil.id("sdk7477_change_pwd_phone_get_code")) {
            if (mVerifyCDT == null) {
                // Built once and bound to the phone, code and get-code views before it is handed
                // to the dialog.
                mVerifyCDT = new VerifyCDT(60000, 1000);
                mVerifyCDT.initWidget(_mActivity, mPhone, mCode, getCode);
            }
            DialogHelper.getInstance().showIdentifyCodeDialog(_mActivity, "findpwd", mVerifyCDT, mobile);
        } else if (v.getId() == RUtil.id("sdk7477_change_pwd_phone_submit")) {
            String code = mCode.getText().toString().trim();
            String pwd = mPwd.getText().toString().trim();
            // The code is checked before the password. The first failing check shows its message
            // and nothing is sent.
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (TextUtils.isEmpty(pwd)) {
                showToast("请输入新密码");
            } else if (Util.isClickAllowed()) {
                showLoading();
                // The arguments here are in the order phone, password, code, which differs from
                // modify_sec_pwd's order of phone, code, password.
                HttpHelper.getInstance().find_pwd(_mActivity, mobile, pwd, code, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast("修改成功");
                                _mActivity.onBackPressed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // On failure the form stays filled, so the user can correct it and
                                // submit again.
                                showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        }
    }
}
