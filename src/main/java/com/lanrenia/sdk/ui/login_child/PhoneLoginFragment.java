/*
 * Logs in with a phone number and an SMS code. The get-code button validates the number and opens
 * the code dialog with a reused 60-second countdown; the login button validates both fields and
 * calls phoneLogin. An empty auth in the reply leads to RealNameFragment for registration.
 * Otherwise the session is stored in the cache and in preferences, the user status task starts,
 * and getUserInfo fetches the profile before AccountHelper activates the account, enters the game
 * on success and finishes the activity. Network replies post their UI work to the main looper.
 */
package com.lanrenia.sdk.ui.login_child;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.UserHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.VerifyCDT;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

/**
 * 手机号验证码登录界面。服务端校验验证码后，返回的 auth 为空表示该手机号尚未注册，需实名后注册。
 */
public class PhoneLoginFragment extends BaseMainFragment implements View.OnClickListener {

    public static final String TAG = "PhoneLoginFragment";
    // 短信验证码来源
    private static final String SOURCE = "phonelogin";
    // 登录方式：验证码登录
    private static final String LOGIN_TYPE = "1";
    private EditText mPhone;
    private EditText mCode;
    private Button mGetCode;
    private VerifyCDT mVerifyCDT;

    public static PhoneLoginFragment newInstance() {
        Bundle args = new Bundle();
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_login_phone");
    }

    @Override
    protected void initView() {
        mPhone = findViewById(RUtil.id("sdk7477_login_phone_phone"));
        mCode = findViewById(RUtil.id("sdk7477_login_phone_code"));
        mGetCode = findViewById(RUtil.id("sdk7477_login_phone_get_code"));
        mGetCode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_login_phone_login")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_account_login")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_register")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Spaces are stripped before any branch, so a number typed in groups with spaces still
        // validates.
        String mobile = mPhone.getText().toString().replace(" ", "").trim();
        if (v.getId() == RUtil.id("sdk7477_login_phone_get_code")) {
            if (!Util.isMobile(mobile)) {
                ToastUtil.showShort(_mActivity, "请输入正确的手机号码！");
                return;
            }
            // Created once, with 60000 ms total and 1000 ms ticks, and then reused, so later
            // requests share the same timer and bound widgets.
            if (mVerifyCDT == null) {
                mVerifyCDT = new VerifyCDT(60000, 1000);
                mVerifyCDT.initWidget(_mActivity, mPhone, mCode, mGetCode);
            }
            DialogHelper.getInstance().showIdentifyCodeDialog(_mActivity, SOURCE, mVerifyCDT, mobile);
        } else if (v.getId() == RUtil.id("sdk7477_login_phone_login")) {
            // Util.isClickAllowed gates repeated taps before any validation or request happens.
            if (Util.isClickAllowed()) {
                String code = mCode.getText().toString().trim();
                if (!Util.isMobile(mobile)) {
                    ToastUtil.showShort(_mActivity, "请输入正确的手机号码！");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort(_mActivity, "请输入验证码");
                    return;
                }
                // The number is checked first and the code second; only input that passes both
                // reaches the network.
                login(mobile, code);
            }
        } else if (v.getId() == RUtil.id("ll_switch_account_login")) {
            startBrotherFragment(AccountLoginFragment.newInstance());
        } else if (v.getId() == RUtil.id("ll_switch_register")) {
            startBrotherFragment(RegisterLoginFragment.newInstance());
        }
    }

    /**
     * 手机号验证码登录
     */
    private void login(final String phone, String code) {
        // The progress dialog stays up until one of the UI posts in login or getUserInfo calls
        // hideLoading.
        showLoading();
        HttpHelper.getInstance().phoneLogin(_mActivity, LOGIN_TYPE, phone, code, "", new ZsrHttpCallback<LoginNetResult>() {
            @Override
            public void onSuccess(LoginNetResult data) {
                LogUtils.i(data.toString());
                if (TextUtils.isEmpty(data.getAuth())) {
                    // 新手机号：实名后注册
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // Pushes RealNameFragment in PHONE_REGISTER mode with the default
                            // id-card flag from the cached status bean, an empty LoginResult and
                            // the phone number, onto the activity stack.
                            _mActivity.start(RealNameFragment.newInstance(RealNameFragment.PHONE_REGISTER,
                                    CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm(), new LoginResult(), null, null, phone, ""));
                        }
                    });
                    return;
                }
                LoginResult result = new LoginResult();
                result.setAuth(data.getAuth());
                // The uid passed on to user_info and activation comes from getTcpuid, while the
                // UID preference below stores getUid().
                result.setUid(data.getTcpuid());
                result.setUsername(data.getUsername());
                CacheHelper.getHelper().setCurrentLoginAccount(data.getUsername());
                CacheHelper.getHelper().setCurrentAuth(data.getAuth());
                // Anti-addiction timing is reset for the new session before the user status task
                // starts.
                AntiAddictionSubject.getInstance().resetTime(_mActivity);
                UserHelper.getInstance().startUserStatusTask();
                SPUtil.save(_mActivity, "UID", data.getUid());
                SPUtil.save(_mActivity, "USER_NAME", data.getUsername());
                // Loading stays visible here; getUserInfo hides it when the profile request ends.
                getUserInfo(result);
            }

            @Override
            public void onFailure(final ZsrException e) {
                // The error code is passed to AntiAddictionSubject before the toast is shown.
                AntiAddictionSubject.getInstance().checkAndResetTime(_mActivity, e.getCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast(e.getMessage());
                    }
                });
            }
        });
    }

    private void getUserInfo(final LoginResult loginResult) {
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The profile is cached with the login auth set on it.
                userInfo.setAuth(loginResult.getAuth());
                CacheHelper.getHelper().setmUserInfo(userInfo);
                // Auto login is switched on only once the profile has arrived.
                SPUtil.save(_mActivity, "IS_AUTO_LOGIN", true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        //激活
                        if (AccountHelper.getInstance().active(_mActivity, loginResult, AccountHelper.LoginStatus.LOGIN)) {
                            AnalysisHelper.getInstance().onLoginByPhone(loginResult.getUid(), loginResult.getUsername());
                            AccountHelper.getInstance().entryGame(_mActivity, loginResult);
                        }
                        _mActivity.finish();
                    }
                });
            }

            @Override
            public void onFailure(final String errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // On a profile failure the session saved during login stays, and the page
                        // remains open showing the error.
                        showToast(errorInfo);
                    }
                });
            }
        });
    }
}
