/*
 * Form that binds a phone number to the current account with a verification code. The get-code
 * button validates the number and opens the identify-code dialog under the scene key "phonebind",
 * using a lazily created VerifyCDT. The bind button posts bind_phone with the current auth, the
 * phone and the code. On success it chains into user_info to refresh the cached UserInfo, and only
 * after that hides loading and leaves. The loading view therefore covers both requests, and a
 * failure in either one hides it and shows that request's error.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.VerifyCDT;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

public class BindPhoneFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "BindPhoneFragment";
    private EditText mPhone;
    private EditText mCode;
    private Button getCode;
    /**
     * Created once on the first valid get-code tap and then reused, tied to this fragment's phone,
     * code and button views.
     */
    private VerifyCDT mVerifyCDT;

    public static BindPhoneFragment newInstance() {
        
        Bundle args = new Bundle();
        
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_bind_phone");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_bind_phone"));

        mPhone=(EditText) findViewById(RUtil.id("sdk7477_bind_phone_phone"));
        mCode=(EditText) findViewById(RUtil.id("sdk7477_bind_phone_code"));

        getCode=(Button) findViewById(RUtil.id("sdk7477_bind_phone_get_code"));
        getCode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_bind_phone_bind")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The cleaned number, with every space removed, feeds both the validation checks and the
        // bind request.
        String mobile = mPhone.getText().toString().replace(" ", "").trim();
        if (v.getId() == RUtil.id("sdk7477_bind_phone_get_code")) {
            // Empty input is reported separately from a malformed number; both cases return before
            // any dialog is opened.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showShort(_mActivity, "请输入您的手机号码！");
                return;
            }
            if (!Util.isMobile(mobile)) {
                ToastUtil.showShort(_mActivity, "请输入正确的手机号码！");
                return;
            }
            if (mVerifyCDT == null) {
                mVerifyCDT = new VerifyCDT(60000, 1000);
                mVerifyCDT.initWidget(_mActivity,mPhone, mCode, getCode);
            }
            // The "phonebind" scene key passed here matches the one sendCode uses.
            DialogHelper.getInstance().showIdentifyCodeDialog(_mActivity,"phonebind", mVerifyCDT, mobile);
        } else if (v.getId() == RUtil.id("sdk7477_bind_phone_bind")) {
            // Binding runs only when Util.isClickAllowed() returns true; otherwise the tap does
            // nothing.
            if (Util.isClickAllowed()) {
                showLoading();
                HttpHelper.getInstance().bind_phone(_mActivity, CacheHelper.getHelper().getCurrentAuth(), mobile, mCode.getText().toString().trim(), new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Loading is deliberately left showing here; getUserInfo hides it once the
                        // refreshed user info arrives.
                        getUserInfo();
                    }

                    @Override
                    public void onFailure(final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        }
    }
    private void getUserInfo() {
        // The uid comes from the cached user info, so this assumes a logged-in user is cached.
        HttpHelper.getInstance().user_info(_mActivity, CacheHelper.getHelper().getmUserInfo().getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The cache is updated before posting to the UI thread. After the screen closes,
                // AccountFragment reads the refreshed phone on its next click, so it routes to the
                // already-bound screen if the server now returns a phone.
                CacheHelper.getHelper().setmUserInfo(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("绑定成功");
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
                        // If only the refresh fails, the error is shown and the screen stays open,
                        // even though the bind request itself had already succeeded.
                        showToast(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Requires mVerifyCDT to have been created by the get-code branch, since startCDT is called on
     * it after a successful send; a failed send only shows the error toast.
     */
    private void sendCode(String phone, String code) {
        HttpHelper.getInstance().getPhoneCode(_mActivity, "phonebind", phone, code, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("验证码发送成功");
                        mVerifyCDT.startCDT();
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(errorMsg);
                    }
                });
            }
        });
    }
}
