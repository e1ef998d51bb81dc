/*
 * Resets the payment password using an SMS code. The phone field is prefilled from the cached
 * user. The get-code button opens the identify-code dialog with the "modifysecpwd" scene and a
 * shared countdown. Submit sends the phone, code and new password to modify_sec_pwd. Both buttons
 * go through onClick, which first requires a phone number. On success the fragment pops back; on
 * failure it stays open and shows the message.
 */
package com.lanrenia.sdk.ui.pay;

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
 * 修改（找回）支付密码：绑定手机收短信验证码，再设新的支付密码（modify_sec_pwd）。
 */
public class PayCodeForgetFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "PayCodeForgetFragment";
    private EditText mPhone;
    private EditText mCode;
    private EditText mPayCode1;
    private EditText mPayCode2;
    private Button mGetCode;
    /**
     * Created on the first get-code click and then reused, so repeated clicks share one countdown
     * bound to the same phone, code and button views.
     */
    private VerifyCDT mVerifyCDT;

    public static PayCodeForgetFragment newInstance() {
        Bundle args = new Bundle();
        PayCodeForgetFragment fragment = new PayCodeForgetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_pay_code_forget");
    }

    @Override
    protected void initView() {
        initTitleBar();
        mTitle.setText("修改支付密码");
        mPhone = findViewById(RUtil.id("sdk7477_pay_code_forget_phone"));
        mCode = findViewById(RUtil.id("sdk7477_pay_code_forget_code"));
        mPayCode1 = findViewById(RUtil.id("sdk7477_pay_code_forget_1"));
        mPayCode2 = findViewById(RUtil.id("sdk7477_pay_code_forget_2"));
        mGetCode = findViewById(RUtil.id("sdk7477_pay_code_forget_get_code"));
        mPhone.setText(CacheHelper.getHelper().getmUserInfo().getPhone());
        mGetCode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_pay_code_forget_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Spaces inside the number are removed as well as at the ends, so a number typed with
        // spaces is sent without them.
        String mobile = mPhone.getText().toString().replace(" ", "").trim();
        // An empty phone blocks both buttons, because requesting a code and resetting the password
        // both need the number.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请先绑定手机号码！");
            return;
        }
        if (v.getId() == RUtil.id("sdk7477_pay_code_forget_get_code")) {
            if (mVerifyCDT == null) {
                mVerifyCDT = new VerifyCDT(60000, 1000);
                mVerifyCDT.initWidget(_mActivity, mPhone, mCode, mGetCode);
            }
            DialogHelper.getInstance().showIdentifyCodeDialog(_mActivity, "modifysecpwd", mVerifyCDT, mobile);
        } else if (v.getId() == RUtil.id("sdk7477_pay_code_forget_submit")) {
            String code = mCode.getText().toString().trim();
            String payCode = mPayCode1.getText().toString().trim();
            // The checks run in order and stop at the first failure: the code, then the new
            // password, then whether both password fields match after trimming.
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (TextUtils.isEmpty(payCode)) {
                showToast("请输入新的支付密码");
            } else if (!payCode.equals(mPayCode2.getText().toString().trim())) {
                showToast("两次输入支付密码不一致！");
            } else if (Util.isClickAllowed()) {
                showLoading();
                HttpHelper.getInstance().modify_sec_pwd(_mActivity, mobile, code, payCode, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast("修改成功");
                                // Returns to the previous screen once the server accepts the new
                                // password.
                                _mActivity.onBackPressed();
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
    }
}
