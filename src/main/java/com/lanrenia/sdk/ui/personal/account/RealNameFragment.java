/*
 * Collects a real name and ID-card number and sends them through one of three requests, chosen by
 * the type argument: account registration, phone registration, or binding to the currently
 * logged-in auth. The arguments given to newInstance are read back in onCreate, so the type, login
 * result, role, order and credentials are fixed before the view is built. Every successful request
 * ends in getUserInfo. It refreshes the cached user info and then, on the UI thread, routes by
 * type to entering the game, opening payment, showing the save-account screen or finishing the
 * activity. The auth and uid cached in CacheHelper are shared between the requests and that final
 * lookup.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.AutoLoginUtil;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.PayHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.ui.SaveAccountFragment;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.login_child.RegisterLoginFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.dialog.IdentifyCodeDialog;

public class RealNameFragment extends BaseBackFragment {

    public static final  String TAG    = "RealNameFragment";
    public final static  String REGISTER         = "register";
    public final static  String PHONE_REGISTER   = "phone_register";
    public static final  String TYPE             = "type";
    /**
     * Holds the same value, "login", as ACCOUNT_LOGIN, so the PHONE_LOGIN branch in getUserInfo
     * handles both types.
     */
    public final static  String PHONE_LOGIN      = "login";
    public final static  String ACCOUNT_LOGIN    = "login";
    public static final  String PAY              = "pay";
    public static final  String TEENAGER         = "teenager";
    public static final  String ISFORCE          = "isforce";
    public static final  String LOGIN_RESULT     = "LOGIN_RESULT";
    public static final  String GAME_INFO        = "GAME_INFO";
    public final static  String ORDER_INFO       = "ORDER_INFO";
    public static final  String ACCOUNT          = "ACCOUNT";
    public static final  String PASSWORD         = "PASSWORD";
    /**
     * Type for which getUserInfo, after binding, tells the user to quit the game and log in again.
     */
    public static final  String ASS              = "ASS";
    private              String mType;
    /**
     * 强制实名认证  true 强制
     */
    private              boolean           isForce;
    private              LoginResult       mLoginResult;
    private              GameRoleInfo      mGameRoleInfo;
    private              OrderInfo         mOrderInfo;
    private              String            mAccount;
    private              String            mPwd;
    private              EditText          mRealName;
    private              EditText          mIdCard;
    private              Button            mRealNameBind;

    /**
     * Packs every value into the arguments Bundle under the keys above, and onCreate unpacks them.
     * account and pwd are used only by the register paths and the save-account screen.
     */
    public static RealNameFragment newInstance(String type, boolean isforce, LoginResult loginResult,
                                               GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String account, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ISFORCE, isforce);
        bundle.putSerializable(LOGIN_RESULT, loginResult);
        bundle.putString(TYPE, type);
        bundle.putSerializable(GAME_INFO, gameRoleInfo);
        bundle.putSerializable(ORDER_INFO, orderInfo);
        bundle.putString(ACCOUNT, account);
        bundle.putString(PASSWORD, pwd);
        RealNameFragment realNameFragment = new RealNameFragment();
        realNameFragment.setArguments(bundle);
        return realNameFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance. Any key that is missing comes back as null,
        // or as false for isForce.
        isForce = getArguments().getBoolean(ISFORCE);
        mLoginResult = (LoginResult) getArguments().getSerializable(LOGIN_RESULT);
        mType = getArguments().getString(TYPE);
        mGameRoleInfo = (GameRoleInfo) getArguments().getSerializable(GAME_INFO);
        mOrderInfo = (OrderInfo) getArguments().getSerializable(ORDER_INFO);
        mPwd = getArguments().getString(PASSWORD);
        mAccount = getArguments().getString(ACCOUNT);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_real_name");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_real_name"));
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        // Only the two register types get a working close button. REGISTER goes back to the
        // register/login screen and PHONE_REGISTER finishes the activity. Every other type hides
        // the button, and onBackPressedSupport consumes back presses, so this screen offers those
        // types no close control.
        if (REGISTER.equals(mType) || PHONE_REGISTER.equals(mType)) {
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (REGISTER.equals(mType)) {
                        _mActivity.start(RegisterLoginFragment.newInstance());
                    } else if (PHONE_REGISTER.equals(mType)) {
                        _mActivity.finish();
                    }
                }
            });

        } else {
            mIvClose.setVisibility(View.GONE);
        }


        mRealName = (EditText) findViewById(RUtil.id("sdk7477_real_name"));
        mIdCard = (EditText) findViewById(RUtil.id("sdk7477_real_id_card"));
        mRealNameBind = (Button) findViewById(RUtil.id("sdk7477_real_name_bind"));
        mRealNameBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty. The name
                // is checked first, so only one toast appears at a time.
                final String real_id_card = mIdCard.getText().toString().trim();
                final String real_name = mRealName.getText().toString().trim();
                if (TextUtils.isEmpty(real_name)) {
                    showToast("实名信息为空！");
                } else if (TextUtils.isEmpty(real_id_card)) {
                    showToast("身份证号为空！");
                } else {
                    // Submission goes ahead only when Util.isClickAllowed() returns true.
                    if (Util.isClickAllowed()) {
                        // With the captcha switch on, a dialog collects a code before anything is
                        // sent. Only bindIDCard uses that code; the two register paths ignore it.
                        // The loading indicator is hidden right after the dialog is shown, not
                        // after the code is entered.
                        if (CacheHelper.getHelper().getmStatusBean().getCaptcha_switch()) {
                            showLoading();
                            IdentifyCodeDialog identifyCodeDialog = new IdentifyCodeDialog(_mActivity, new IdentifyCodeDialog.OnConfirmListener() {
                                @Override
                                public void code(String code) {
                                    if (PHONE_REGISTER.equals(mType)) {//手机号登录注册
                                        phoneRegister(mAccount, real_id_card, real_name);
                                    } else if (REGISTER.equals(mType)) { //账号密码注册
                                        accountRegister(mAccount, mPwd, real_id_card, real_name);
                                    } else {
                                        // Neither register type reaches here, so this is the bind
                                        // path for login, pay and other types, with the code from
                                        // the dialog used as the captcha.
                                        bindIDCard(real_id_card, real_name, code);
                                    }

                                }
                            });
                            identifyCodeDialog.show();
                            hideLoading();
                        } else {
                            if (PHONE_REGISTER.equals(mType)) {//手机号登录注册
                                phoneRegister(mAccount, real_id_card, real_name);
                            } else if (REGISTER.equals(mType)) { //账号密码注册
                                accountRegister(mAccount, mPwd, real_id_card, real_name);
                            } else {
                                // With no dialog, the fixed string "123" goes in the captcha field
                                // of the bind request.
                                bindIDCard(real_id_card, real_name, "123");
                            }
                        }

                    }

                }
            }
        });

    }


    /**
     * Registers with username, password, name and ID card. On success the server's LoginResult
     * replaces mLoginResult, which getUserInfo later uses for routing. The credentials are then
     * saved for auto-login, and uid and username are stored through SPUtil. getUserInfo is started
     * before these saves, but it finishes asynchronously.
     */
    private void accountRegister(String username, String pwd, String id_card, String realName) {
        HttpHelper.getInstance().register(_mActivity, username, pwd, realName, id_card, new ZsrHttpCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AnalysisHelper.getInstance().onRegister(loginResult.getUid(), loginResult.getUsername());
                // The cached account, auth and uid are what later requests and getUserInfo read,
                // so they are set before getUserInfo is called.
                CacheHelper.getHelper().setCurrentLoginAccount(loginResult.getUsername());
                CacheHelper.getHelper().setCurrentAuth(loginResult.getAuth());
                // getUserInfo takes the uid from this cached user info, so it must be set before
                // that call.
                CacheHelper.getHelper().getmUserInfo().setUid(loginResult.getUid());
                mLoginResult = loginResult;
                getUserInfo();
                //保存
                AutoLoginUtil.saveAccountInfo(_mActivity, username, pwd);
                SPUtil.save(_mActivity, "UID", loginResult.getUid());
                SPUtil.save(_mActivity, "USER_NAME", loginResult.getUsername());
            }

            @Override
            public void onFailure(ZsrException exception) {
                // The error code goes to the anti-addiction check first. The message is then shown
                // on the UI thread, because the callback thread is not assumed to be the main one.
                AntiAddictionSubject.getInstance().checkAndResetTime(RealNameFragment.this.getContext(), exception.getCode());
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(exception.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Binds the ID card to the account whose auth is cached in CacheHelper. The success body is
     * ignored, and the flow goes on to getUserInfo. On failure, the message is shown, the loading
     * indicator is hidden and the user stays on this screen to retry.
     */
    private void bindIDCard(final String id_card, String realName, String captcha) {
        HttpHelper.getInstance().bind_id_card(_mActivity, CacheHelper.getHelper()
                .getCurrentAuth(), id_card, realName, captcha, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getUserInfo();
            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(message);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Completes a phone registration with real-name data. Unlike accountRegister, it copies the
     * auth, username and uid into the existing mLoginResult instead of replacing it. This requires
     * the login result given to newInstance to be non-null. No password is saved for auto-login
     * here; only uid and username go to SPUtil.
     */
    private void phoneRegister(String phone, String id_card, String realName) {
        HttpHelper.getInstance().phoneRegisterIdentify(_mActivity, phone, realName, id_card, new ZsrHttpCallback<LoginNetResult>() {
            @Override
            public void onSuccess(LoginNetResult loginResult) {
                AnalysisHelper.getInstance().onRegister(loginResult.getUid(), loginResult.getUsername());
                CacheHelper.getHelper().setCurrentLoginAccount(loginResult.getUsername());
                CacheHelper.getHelper().setCurrentAuth(loginResult.getAuth());
                CacheHelper.getHelper().getmUserInfo().setUid(loginResult.getUid());

                // The routing in getUserInfo passes mLoginResult to entryGame. Updating it here
                // makes the game receive the new auth and uid rather than the ones from before
                // registration.
                mLoginResult.setAuth(loginResult.getAuth());
                mLoginResult.setUsername(loginResult.getUsername());
                mLoginResult.setUid(loginResult.getUid());

                getUserInfo();

                SPUtil.save(_mActivity, "UID", loginResult.getUid());
                SPUtil.save(_mActivity, "USER_NAME", loginResult.getUsername());
            }

            @Override
            public void onFailure(ZsrException exception) {
                AntiAddictionSubject.getInstance().checkAndResetTime(RealNameFragment.this.getContext(), exception.getCode());
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(exception.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 获取用户数据
     */
    private void getUserInfo() {
        // Fetches user info for the uid cached in CacheHelper and stores the result as the new
        // cached user info. Only after that does it decide, from mType, where the flow goes next.
        // On failure it shows the message, hides loading and leaves the user on this screen.
        HttpHelper.getInstance().user_info(_mActivity, CacheHelper
                .getHelper().getmUserInfo().getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                CacheHelper.getHelper().setmUserInfo(userInfo);
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoading();
                        showToast("绑定成功");

                        // Phone registration and login types log their login event, enter the game
                        // with mLoginResult and then finish the activity.
                        if (PHONE_REGISTER.equals(mType)) {//手机号登录注册
                            AnalysisHelper.getInstance().onLoginByPhone(mLoginResult.getUid(), mLoginResult.getUsername());
                            AccountHelper.getInstance().entryGame(_mActivity, mLoginResult);
                            // getActivity() returns null once the fragment is detached, which can
                            // happen before this asynchronous callback runs.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (PHONE_LOGIN.equals(mType)) {
                            AnalysisHelper.getInstance().onAccountLogin(mLoginResult.getUid(), mLoginResult.getUsername());
                            AccountHelper.getInstance().entryGame(_mActivity, mLoginResult);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (PAY.equals(mType)) {
                            // Opens payment with the role and order passed to newInstance, now
                            // that the account has real-name data, then closes this activity.
                            PayHelper.getInstance().showPayView(_mActivity, mGameRoleInfo, mOrderInfo);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (REGISTER.equals(mType)) {
                            // Account registration does not finish the activity. It moves on to
                            // the save-account screen with the credentials and the new auth and
                            // uid.
                            _mActivity.start(SaveAccountFragment.newInstance(mAccount, mPwd, mLoginResult.getAuth(), mLoginResult.getUid()));
                        } else if (ASS.equals(mType)) {
                            showToast("身份证绑定成功，请退出游戏后重新登录~");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            // Any other type, including a null one, simply closes the activity.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }

                        }
                    }
                });


            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(message);
                        hideLoading();
                    }
                });
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the back key never leaves this screen.
        return true;
    }
}
