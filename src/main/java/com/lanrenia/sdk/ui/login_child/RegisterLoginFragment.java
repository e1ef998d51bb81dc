/*
 * Shows a registration form that starts out filled with a generated username and password. It
 * checks the input, then does one of two things: it passes the credentials to a real-name
 * verification screen, or it registers them over HTTP. After a successful register call, the
 * returned username and auth are cached, the user's info is fetched, and the account is stored for
 * auto login. A save-account screen then opens, filled from the current field contents. initView
 * must bind every view before the helpers it calls touch them, and the two flag fields decide what
 * password gets stored.
 */
package com.lanrenia.sdk.ui.login_child;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.AutoLoginUtil;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.SaveAccountFragment;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.ClickableColorSpan;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Handles its own clicks in onClick, which picks a branch by comparing the view id against ids
 * looked up by name through RUtil.
 */
public class RegisterLoginFragment extends BaseMainFragment implements View.OnClickListener  {
    public static final String TAG = RegisterLoginFragment.class.getSimpleName();
    private EditText account, psd;
    private ImageView mEye;
    private Button register;
    private ImageView clearAccount;
    private ImageView clearPsd;
    private LinearLayout llProtocol;
    private CheckBox cbProtocol;
    private TextView tvUserProtocol;
    /**
     * The protocol spans start at character 2, so the first two characters of the agreement string
     * keep the default colour and cannot be clicked. The string needs at least two characters,
     * otherwise setSpan gets a start past its end and throws.
     */
    private static final int USER_PROTOCOL_START_INDEX = 2;
    /**
     * Both flags start true and nothing in this class reassigns them, so the password is kept and
     * auto login is saved as true on every path shown.
     */
    private boolean ifSavePassword = true, ifAutoLogin = true;
    private LinearLayout switchAccountLogin;
    private LinearLayout switchPhoneLogin;
    private Animation animation;


    /**
     * Returns a fragment whose argument bundle is empty.
     */
    public static RegisterLoginFragment newInstance() {
        Bundle args = new Bundle();

        RegisterLoginFragment fragment = new RegisterLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout is resolved by resource name at runtime rather than through a generated R
        // constant.
        return RUtil.layout("sdk7477_frag_login_register");
    }

    @Override
    protected void initView() {
        account = (EditText) findViewById(RUtil.id("sdk7477_login_account_account"));
        psd = (EditText) findViewById(RUtil.id("sdk7477_login_account_psd"));
        register = (Button) findViewById(RUtil.id("sdk7477_login_account_register"));
        clearAccount = (ImageView) findViewById(RUtil.id("sdk7477_login_account_clear"));
        mEye = (ImageView) findViewById(RUtil.id("sdk7477_login_account_eye"));
        clearPsd = (ImageView) findViewById(RUtil.id("sdk7477_login_psd_clear"));
        switchPhoneLogin = (LinearLayout) findViewById(RUtil.id("ll_switch_phone_login"));
        switchAccountLogin = (LinearLayout) findViewById(RUtil.id("ll_switch_account_login"));

        clearAccount.setOnClickListener(this);
        register.setOnClickListener(this);
        mEye.setOnClickListener(this);
        clearPsd.setOnClickListener(this);
        switchAccountLogin.setOnClickListener(this);
        switchPhoneLogin.setOnClickListener(this);

        // The text watchers are attached before the random credentials are filled in, so the
        // setText calls fire them and show the clear and eye icons for the generated values.
        initClearBtn();
        getAccountAndPassword();
        initUserProtocol();
    }

    private void initClearBtn() {
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed first, so a field holding only spaces counts as empty and
                // its clear icon stays hidden.
                if (TextUtils.isEmpty(getAccount())) {
                    clearAccount.setVisibility(View.GONE);
                } else {
                    clearAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the visibility eye are shown or hidden together, driven by
                // the trimmed password text.
                if (TextUtils.isEmpty(getPsd())) {
                    clearPsd.setVisibility(View.GONE);
                    mEye.setVisibility(View.GONE);
                } else {
                    clearPsd.setVisibility(View.VISIBLE);
                    mEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initUserProtocol() {
        llProtocol = (LinearLayout) findViewById(RUtil.id("sdk7477_login_register_ll_xieyi"));
        // When the agreement switch is off, this returns before cbProtocol is bound and cbProtocol
        // stays null. onClick only reads the checkbox under the same switch.
        if (!CacheHelper.getHelper().getmStatusBean().getUser_agreement_switch()) {
            llProtocol.setVisibility(View.GONE);
            return;
        }

        llProtocol.setVisibility(View.VISIBLE);
        cbProtocol = (CheckBox) findViewById(RUtil.id("cb_protocol"));
        cbProtocol.setOnClickListener(this);
        //从缓存中获取是否勾选服务协议  取反
        cbProtocol.setChecked(!CacheHelper.getInstance().getmStatusBean().getUser_ticked_switch());

        //协议
        tvUserProtocol = (TextView) findViewById(RUtil.id("tv_register_user_protocol"));
        tvUserProtocol.setOnClickListener(this);
        // A transparent highlight keeps a tapped link from leaving a coloured background behind.
        tvUserProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spString = new SpannableString(_mActivity.getResources().getString(RUtil.string("sdk7477_user_service_agreement")));
        // The colour span is inclusive at both ends, while the click span below is exclusive. Both
        // cover index 2 up to the end of the string.
        spString.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(RUtil.color("sdk7477_theme_text_color"))), USER_PROTOCOL_START_INDEX, spString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spString.setSpan(new ClickableColorSpan() {
            @Override
            public void onClick(View widget) {
                // The protocol page opens only when Util.isClickAllowed returns true for this tap.
                if (Util.isClickAllowed()) {
                    JumpHelper.startUserProtocolPage(_mActivity);
                }
            }
        }, USER_PROTOCOL_START_INDEX, spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserProtocol.setText(spString);
        // LinkMovementMethod is what routes touches on the TextView to the ClickableColorSpan;
        // without it the span would never get onClick.
        tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }


    //获取用户名
    private String getAccount() {
        // Trimmed, so surrounding spaces are never part of the account value.
        return account.getText().toString().trim();
    }

    //获取密码
    private String getPsd() {
        return psd.getText().toString().trim();
    }

    /**
     * 获取随机账号密码
     */
    public void getAccountAndPassword(){
        // SPUtil.get returns false when the key is missing, so a fresh install gets generated
        // credentials. Once the flag is true, the fields keep whatever the layout gave them.
        if (!SPUtil.get(_mActivity, "IS_ALREADY_REGISTER", false)) {
            showLoading();
            //获取8位随机字符
            account.setText(getRandomUsername());
            // Moves the cursor to the end of the generated username.
            account.setSelection(account.length());
            //获取6位随机字符
            psd.setText(getRandomPassword());
            hideLoading();
        }
    }

    /**
     * 获取随机用户名
     */
    private String getRandomUsername() {
        // Builds 4 lowercase letters followed by 4 digits with java.util.Random. For example,
        // letter indices 10, 16, 25, 1 and digits 5, 8, 3, 1 give "kqzb5831". The result is always
        // 8 characters long.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            // 首字母必须为字母，所以在首字母时只添加字母(a~z)
            String str = "abcdefghijklmnopqrstuvwxyz";
            int number = random.nextInt(str.length());// 0~25的随机数
            char charAt = str.charAt(number);
            sb.append(charAt);
        }
        for (int i = 0; i < 4; i++) {
            String str = "0123456789";
            int number = random.nextInt(str.length());// 0~9的随机数
            char charAt = str.charAt(number);
            sb.append(charAt);
        }
        return sb.toString();
    }

    /**
     * 获取随机密码
     */
    private String getRandomPassword() {
        // Two lowercase letters from SecureRandom are followed by nextInt(9000)+1000, which always
        // falls between 1000 and 9999. A draw of 0 gives 1000 and a draw of 8999 gives 9999, so
        // "xk" plus 1000 becomes "xk1000", always 6 characters.
        SecureRandom letterRandom = new SecureRandom();
        StringBuffer letters = new StringBuffer();
        for (int i = 0; i < 2; i++) {
            // 首字母必须为字母，所以在首字母时只添加字母(a~z)
            String str = "abcdefghijklmnopqrstuvwxyz";
            int number = letterRandom.nextInt(str.length());// 0~25的随机数
            char charAt = str.charAt(number);
            letters.append(charAt);
        }
        SecureRandom random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        int data = random.nextInt(9000) + 1000;
        stringBuilder.append(letters.toString());
        stringBuilder.append(data);
        return stringBuilder.toString();
    }


    @Override
    public void onClick(View v) {
        // The checks run in order and the first one that fails returns after a toast: click
        // allowed, non-empty account, non-empty password, then the agreement box when that switch
        // is on.
        if (v.getId() == RUtil.id("sdk7477_login_account_register")) {
            if (Util.isClickAllowed()) {
                String username = account.getText().toString().trim();
                String password = psd.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showShort(_mActivity, "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShort(_mActivity, "请输入密码");
                    return;
                }
                // cbProtocol is only non-null when this same switch was on during
                // initUserProtocol, which keeps this read paired with its initialisation.
                if (CacheHelper.getHelper().getmStatusBean().getUser_agreement_switch()) {
                    //协议
                    if (!cbProtocol.isChecked()) {
                        ToastUtil.showLong(_mActivity, "请先勾选用户协议！");
                        return;
                    }
                }
                //账号注册后需实名
                if (CacheHelper.getHelper().getmStatusBean().getRegster_fcm()) {
                    // On this path no register request is sent here. The username and password go
                    // to RealNameFragment, and onBackPressed is called straight after starting it.
                    RealName(username, password);
                    //弹出首页
                    _mActivity.onBackPressed();
                } else {
                    Register(username, password);
                }
            }
        }else if (v.getId() == RUtil.id("sdk7477_login_account_clear")){
            account.setText("");
        }else if (v.getId() == RUtil.id("sdk7477_login_psd_clear")){
            psd.setText("");
        }else if (v.getId() == RUtil.id("sdk7477_login_account_eye")){
            // 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128). If the
            // current type is exactly 128, the field switches to 129 with the closed-eye icon. Any
            // other type, including the layout's starting one, switches to 128 with the open-eye
            // icon.
            if (psd.getInputType() == 128) {
                mEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                psd.setInputType(129);
            } else {
                mEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                psd.setInputType(128);
            }
        }else if (v.getId() == RUtil.id("sdk7477_login_account_register_forget_pwd")){
            // Opens SDKActivity with the web theme, not cancelable, asking for the WebFragment
            // tag. The page URL and a localized title travel in the extras bundle.
            Intent intent = new Intent(_mActivity, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", "https://api.gamesdk.example/Openapi/ModifyPwd/index");
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", getString(RUtil.string("sdk7477_forget_password")));
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (v.getId() == RUtil.id("ll_switch_phone_login")){
            // Both switch branches replace this form with a sibling login fragment through
            // startBrotherFragment.
            startBrotherFragment(PhoneLoginFragment.newInstance());
        }else if (v.getId() == RUtil.id("ll_switch_account_login")){
            startBrotherFragment(AccountLoginFragment.newInstance());
        }
    }

    private void RealName(String username, String passWord) {
        // Passes "register" as the mode, the default ID-card flag, three nulls and the typed
        // credentials to the verification screen.
        _mActivity.start(RealNameFragment.newInstance("register", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm(), null,null,null,username,passWord));
        // The preferences are written here because this path never reaches getUserInfo, which
        // writes them on the HTTP path.
        SPUtil.save(_mActivity, "IS_AUTO_LOGIN", ifAutoLogin);
        SPUtil.save(_mActivity, "IS_SAVE_PWD", ifSavePassword);
    }


    //注册
    private void Register(final String username, String passWord) {
        // On success, the username and auth are cached before getUserInfo runs. UID and USER_NAME
        // are saved after getUserInfo has been called.
        HttpHelper.getInstance().register(_mActivity, username, passWord, "", "", new ZsrHttpCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //注册事件分析
                AnalysisHelper.getInstance().onRegister(loginResult.getUid(), loginResult.getUsername());
                CacheHelper.getHelper().setCurrentLoginAccount(loginResult.getUsername());
                CacheHelper.getHelper().setCurrentAuth(loginResult.getAuth());
                getUserInfo(loginResult,passWord);

                SPUtil.save(_mActivity, "UID", loginResult.getUid());
                SPUtil.save(_mActivity, "USER_NAME", loginResult.getUsername());
            }

            @Override
            public void onFailure(ZsrException error) {
                // The server error code is handed to the anti-addiction check, and the toast is
                // posted through runOnUiThread.
                AntiAddictionSubject.getInstance().checkAndResetTime(getContext(), error.getCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error.getMessage());
                    }
                });
            }
        });
    }

    //获取用户信息
    private void getUserInfo(final LoginResult loginResult,String password) {
        // Fetches the profile for the new uid and copies the auth from the register result onto it
        // before caching it.
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                userInfo.setAuth(loginResult.getAuth());
                // AutoLoginUtil stores whatever password ends up on userInfo, so an empty string
                // is saved whenever ifSavePassword is false.
                if (ifSavePassword) {
                    userInfo.setPassword(password);
                } else {
                    userInfo.setPassword("");
                }
                CacheHelper.getHelper().setmUserInfo(userInfo);

                AutoLoginUtil.saveAccountInfo(_mActivity, loginResult.getUsername(), userInfo.getPassword());
                SPUtil.save(_mActivity, "IS_AUTO_LOGIN", ifAutoLogin);
                SPUtil.save(_mActivity, "IS_SAVE_PWD", ifSavePassword);
                success(loginResult);
            }

            @Override
            public void onFailure(String message) {
                LogUtils.d("获取用户信息失败-->" + message);
                // The failure is only logged and toasted, so the form stays on screen and the user
                // can try again.
                showToast(message);
            }
        });
    }


    /**
     * 激活判断
     */
    private void active(UserInfo userInfo,LoginResult loginResult,String password) {
        //开启强制实名开关
        if (CacheHelper.getHelper().getmStatusBean().getLogin_fcm()) {
            // Only with login_fcm on and isRealName true does this open RealNameFragment, passing
            // the default ID-card flag as the second argument along with the register result.
            // Every other combination goes straight to success.
            if (userInfo.isRealName()) {
                if (CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm()) {
                    _mActivity.start(RealNameFragment.newInstance("register", true, loginResult,null,null,account.getText().toString().trim(),password));
                } else {
                    _mActivity.start(RealNameFragment.newInstance("register", false, loginResult,null,null,account.getText().toString().trim(),password));
                }
            } else {
                success(loginResult);
            }
        } else {
            success(loginResult);
        }
    }

    /**
     * The fields are read when the Runnable runs, so SaveAccountFragment gets the text showing at
     * that moment together with the auth and uid from the register result.
     */
    private void success(LoginResult loginResult){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startBrotherFragment(SaveAccountFragment.newInstance(account.getText().toString().trim(), psd.getText().toString().trim(),loginResult.getAuth(),loginResult.getUid()));
            }
        });
    }

}
