/*
 * Runs the SDK's account-and-password login screen. initView wires the buttons and fills the
 * fields from the last saved login, then sets up a history popup, a show/hide password toggle and
 * clear buttons. A login tap checks both fields and calls login. A good server reply stores the
 * account and auth in CacheHelper, resets anti-addiction time and chains into getUserInfo, which
 * caches the user, activates and enters the game, saves the account and flags, then finishes the
 * host activity. The other buttons open a password-reset web page or switch to the register or
 * phone login fragments.
 */
package com.lanrenia.sdk.ui.login_child;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.AutoLoginUtil;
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
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;

import java.util.List;

/**
 * 帐号登录界面
 */

public class AccountLoginFragment extends BaseMainFragment implements View.OnClickListener {

    public static final String TAG = "AccountLoginFragment";
    private EditText mAccount;
    private EditText mPassword;
    private ImageView mEye;
    private ListPopupWindow mListPopupWindow;
    private ImageView accountClear;
    private ImageView pwdClear;
    /**
     * Controls whether getUserInfo keeps the typed password in the cached UserInfo and the saved
     * account record; it is also written to IS_SAVE_PWD, which initView reads to decide on
     * refilling the password. It starts true and is never reassigned in this class.
     */
    private boolean ifSavePassword = true;
    /**
     * Only written to IS_AUTO_LOGIN after user info loads successfully; it starts true and is
     * never reassigned in this class.
     */
    private boolean ifAutoLogin = true;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static AccountLoginFragment newInstance() {
        Bundle args = new Bundle();
        AccountLoginFragment fragment = new AccountLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by name through RUtil at runtime instead of through generated
        // resource constants.
        return RUtil.layout("sdk7477_frag_login_account");
    }

    @Override
    protected void initView() {

        findViewById(RUtil.id("sdk7477_login_account_login")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_login_account_forget")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_register")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_phone_login")).setOnClickListener(this);

        mAccount = (EditText) findViewById(RUtil.id("sdk7477_login_account_account"));
        mPassword = (EditText) findViewById(RUtil.id("sdk7477_login_account_password"));

        // Order matters: these helpers need mAccount and mPassword already found, and
        // initClearBtn's password watcher touches mEye, so initEyeBtn must run before it. The
        // setText calls come last so the watchers fire and show the clear and eye buttons for
        // prefilled text.
        initRecentAccountList();
        initEyeBtn();
        initClearBtn();

        mAccount.setText(AutoLoginUtil.getLastLoginUserName(_mActivity));
        // The password is refilled only when the last successful login saved IS_SAVE_PWD as true;
        // the default is false when nothing was saved yet.
        if (SPUtil.get(_mActivity, "IS_SAVE_PWD", false)) {
            mPassword.setText(AutoLoginUtil.getLastLoginPwd(_mActivity, AutoLoginUtil.getLastLoginUserName(_mActivity)));
        }

    }

    /**
     * 控制密码明暗文本
     */
    private void initEyeBtn() {
        mEye = (ImageView) findViewById(RUtil.id("sdk7477_login_account_eye"));
        mEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The exact visible-password type counts as shown; any other type, including the
                // layout's starting one, counts as hidden, so the first tap reveals the password.
                if (mPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {//可见模式
                    mEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {//不可见
                    mEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
    }

    /**
     * 显示历史登录列表
     */
    private void initRecentAccountList() {

        // The popup is always created, but the adapter, item listener and the more-button click
        // are attached only when history has entries; with a null or empty list, the more button
        // gets no listener here.
        mListPopupWindow = new ListPopupWindow(_mActivity);

        final List<String> list = AutoLoginUtil.getHistoryList(_mActivity);

        if (list != null && list.size() > 0) {

            mListPopupWindow.setAdapter(new ArrayAdapter<String>(_mActivity, RUtil.layout("sdk7477_item_text"), list));

            mListPopupWindow.setAnchorView(mAccount);
            mListPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mListPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            mListPopupWindow.setHorizontalOffset(0);
            mListPopupWindow.setVerticalOffset(0);
            mListPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bg_color"))));
            mListPopupWindow.setModal(true);
            mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an entry fills the name and the password stored for it, moves the
                    // cursor to the end, then closes the popup.
                    mAccount.setText(list.get(position));
                    mPassword.setText(AutoLoginUtil.getLastLoginPwd(_mActivity, list.get(position)));
                    mAccount.setSelection(mAccount.length());
                    mListPopupWindow.dismiss();
                }
            });
            findViewById(RUtil.id("sdk7477_login_account_more")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted to the UI thread before the popup is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListPopupWindow.show();
                        }
                    });

                }
            });
        }

    }

    /**
     * 控制清除按钮
     */
    private void initClearBtn() {

        accountClear = (ImageView) findViewById(RUtil.id("sdk7477_login_account_clear"));
        pwdClear = (ImageView) findViewById(RUtil.id("sdk7477_login_pwd_clear"));
        accountClear.setOnClickListener(this);
        pwdClear.setOnClickListener(this);

        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses trimmed text, so an account of only spaces still hides the clear button.
                if (TextUtils.isEmpty(getAccount())) {
                    accountClear.setVisibility(View.GONE);
                } else {
                    accountClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye toggle is hidden together with the clear button while the trimmed
                // password is blank.
                if (TextUtils.isEmpty(getPsd())) {
                    pwdClear.setVisibility(View.GONE);
                    mEye.setVisibility(View.GONE);
                } else {
                    pwdClear.setVisibility(View.VISIBLE);
                    mEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Trimmed, so leading and trailing spaces never reach validation or the request.
     */
    private String getAccount() {
        return mAccount.getText().toString().trim();
    }

    private String getPsd() {
        return mPassword.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_login_account_login")) {
            // Login proceeds only when Util.isClickAllowed returns true. The account is checked
            // before the password, so with both blank only the account toast shows; login runs
            // only when both are nonblank.
            if (Util.isClickAllowed()) {
                String account = mAccount.getText().toString().trim();
                String pwd = mPassword.getText().toString().trim();

                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showShort(_mActivity, "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showShort(_mActivity, "请输入密码");
                    return;
                }
                login(account, pwd);
            }
        } else if (v.getId() == RUtil.id("sdk7477_login_account_forget")) {
            Intent intent = new Intent(_mActivity, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
            // Opens SDKActivity with the web theme and WebFragment tag, and cannot be cancelled;
            // the reset page URL and title travel in a separate bundle.
            intent.putExtra("KEY_CANCELABLE", false);//禁用取消
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", "https://api.sdk.example/Openapi/ModifyPwd/index");
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", getString(RUtil.string("sdk7477_forget_password")));
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == RUtil.id("sdk7477_login_account_clear")) {
            mAccount.setText("");
        } else if (v.getId() == RUtil.id("sdk7477_login_pwd_clear")) {
            mPassword.setText("");
        } else if (v.getId() == RUtil.id("ll_switch_register")) {
            // Both switch buttons replace this screen through startBrotherFragment.
            startBrotherFragment(RegisterLoginFragment.newInstance());
        } else if(v.getId() == RUtil.id("ll_switch_phone_login")){
            startBrotherFragment(PhoneLoginFragment.newInstance());
        }
    }

    /**
     * 帐号登录
     */
    private void login(final String account, final String pwd) {

        // Loading stays up until a reply arrives. onSuccess hides it directly, while onFailure
        // hides it on the UI thread.
        showLoading();
        HttpHelper.getInstance().accountLogin(_mActivity, account, pwd, new ZsrHttpCallback<LoginNetResult>() {
            @Override
            public void onSuccess(LoginNetResult loginNetResult) {
                LogUtils.i(loginNetResult.toString());

                // The uid given to LoginResult comes from getTcpuid, while the UID saved below
                // comes from getUid; these are two different fields.
                LoginResult result = new LoginResult();
                result.setAuth(loginNetResult.getAuth());
                result.setUid(loginNetResult.getTcpuid());
                result.setUsername(loginNetResult.getUsername());
                hideLoading();
                CacheHelper.getHelper().setCurrentLoginAccount(loginNetResult.getUsername());
                CacheHelper.getHelper().setCurrentAuth(loginNetResult.getAuth());
                AntiAddictionSubject.getInstance().resetTime(getContext());
                // The password is reread from the field instead of using pwd; both are trimmed, so
                // they match unless the field changed during the request.
                getUserInfo(result, mPassword.getText().toString().trim());
                // This and the two saves run right after getUserInfo starts its request, so they
                // do not wait for its result.
                UserHelper.getInstance().startUserStatusTask();
                SPUtil.save(_mActivity, "UID", loginNetResult.getUid());
                SPUtil.save(_mActivity,"USER_NAME", loginNetResult.getUsername());
            }

            @Override
            public void onFailure(ZsrException exception) {
                // The failure code goes to the anti-addiction check before the message is toasted.
                AntiAddictionSubject.getInstance().checkAndResetTime(getContext(), exception.getCode());
                showToast(exception.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        });
    }

    private void getUserInfo(final LoginResult loginResult, final String password) {
        //获取用户信息
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // With saving off, the password is blanked here, so saveAccountInfo below stores
                // an empty password for this account.
                if (ifSavePassword) {
                    userInfo.setPassword(password);
                } else {
                    userInfo.setPassword("");
                }
                userInfo.setAuth(loginResult.getAuth());

                CacheHelper.getHelper().setmUserInfo(userInfo);
                //激活
                if (AccountHelper.getInstance().active(_mActivity, loginResult, AccountHelper.LoginStatus.LOGIN)) {

                    // Entering the game happens only when active returns true. The account saving
                    // and the activity finish below run either way.
                    success(loginResult);
                }
                // The history and last-login records that initView and the popup read come from
                // here.
                AutoLoginUtil.saveAccountInfo(_mActivity, loginResult.getUsername(), userInfo.getPassword());
                SPUtil.save(_mActivity, "IS_AUTO_LOGIN", ifAutoLogin);
                SPUtil.save(_mActivity, "IS_SAVE_PWD", ifSavePassword);
                // getActivity returns null once the fragment is detached, so finish runs only
                // while it is still attached.
                if(getActivity() != null){
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(String errorInfo) {
                LogUtils.d("获取用户信息失败-->" + errorInfo);
                // On failure the screen stays open, and since login already hid the loading view,
                // the user can try again.
                showToast(errorInfo);
            }
        });
    }

    /**
     * Posts to the UI thread: the login is first recorded with AnalysisHelper, then entryGame
     * starts the game with the same LoginResult.
     */
    private void success(final LoginResult loginResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //账号登录统计
                AnalysisHelper.getInstance().onAccountLogin(loginResult.getUid(), loginResult.getUsername());

                //登录成功进游戏
                AccountHelper.getInstance().entryGame(_mActivity, loginResult);

            }
        });
    }
}
