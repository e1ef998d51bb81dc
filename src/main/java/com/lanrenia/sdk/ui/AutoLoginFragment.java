/*
 * Shows a waiting screen and, three seconds later, logs in again with credentials cached on disk
 * under AUTO_LOGIN_INFO, unless the user switched account or the page was destroyed first. A
 * successful login records the account, resets anti-addiction timing and requests the profile. The
 * profile is cached with the login's auth and passed to AccountHelper.active; analytics and game
 * entry follow only when that returns true. Missing credentials and failed requests show the login
 * view and pop this page. The autoLoginCancelled flag is the state shared by the click handler,
 * the delayed runnable and onDestroy.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheHelper;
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
import com.lanrenia.sdk.util.Util;

public class AutoLoginFragment extends BaseMainFragment {

    public static final String TAG = "AutoLoginFragment";

    public static AutoLoginFragment newInstance() {
        Bundle bundle = new Bundle();
        AutoLoginFragment fragment = new AutoLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_login_auto");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set by the change-account click and by onDestroy, and read by the delayed runnable, so a
     * late timer neither logs in behind the login view nor acts for a closed page.
     */
    private boolean autoLoginCancelled = false;

    @Override
    protected void initView() {
        findViewById(RUtil.id("sdk7477_auto_login_change_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Util.isClickAllowed throttles repeated taps; a rejected tap neither cancels the
                // timer nor opens the login view.
                if (Util.isClickAllowed()) {
                    autoLoginCancelled = true;
                    AccountHelper.getInstance().showLoginView(_mActivity, true);
                    _mActivity.onBackPressed();
                }
            }
        });

        // 延迟3秒 未操作 进行自动登录
        Handler handler = new Handler(Looper.getMainLooper());
        // The handler uses the main looper, so the runnable runs on the UI thread after 3000 ms.
        // The handler is not kept, so the posted runnable is never removed and only the flag stops
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!autoLoginCancelled) {
                    autoLogin();
                }
            }
        }, 3000);

    }

    @Override
    public void onDestroy() {
        // Closed before the delay ran out: the delayed auto login is not run for a closed page.
        autoLoginCancelled = true;
        super.onDestroy();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Holds the uid, username and auth of an earlier login; when nothing was saved it is null
        // and the else branch goes straight to the login view.
        LoginResult loginResult = (LoginResult) CacheDiskStaticUtils.getSerializable("AUTO_LOGIN_INFO");
        if (loginResult != null) {
            LogUtils.i("auto_auth");
            HttpHelper.getInstance().auto_login(_mActivity, loginResult.getUid(), loginResult.getUsername(), loginResult.getAuth(), new ZsrHttpCallback<LoginNetResult>() {
                @Override
                public void onSuccess(LoginNetResult data) {
                    // 记录当前登录账户
                    CacheHelper.getHelper().setCurrentLoginAccount(data.getUsername());

                    // Builds a new result from the server response, so the profile request and
                    // game entry use the uid from getTcpuid and the auth the server returned.
                    LoginResult loginResult = new LoginResult();
                    loginResult.setAuth(data.getAuth());
                    loginResult.setUid(data.getTcpuid());
                    loginResult.setUsername(data.getUsername());

                    AntiAddictionSubject.getInstance().resetTime(_mActivity);

                    // 获取用户个人信息
                    getUserInfo(loginResult);

                    // The status task starts as soon as the profile request is sent, without
                    // waiting for its answer.
                    UserHelper.getInstance().startUserStatusTask();
                }

                @Override
                public void onFailure(ZsrException error) {
                    // Switched to the UI thread before showing a toast or changing the fragment
                    // stack.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the failure code to the anti-addiction time check before the
                            // error toast and the login view.
                            AntiAddictionSubject.getInstance().checkAndResetTime(_mActivity, error.getCode());
                            showToast(error.getMessage());
                            // 自动登录失败,显示登录界面
                            AccountHelper.getInstance().showLoginView(_mActivity, true);
                            _mActivity.onBackPressed();
                        }
                    });
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 自动登录失败,显示登录界面
                    AccountHelper.getInstance().showLoginView(_mActivity, true);
                    _mActivity.onBackPressed();
                }
            });
        }
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo(final LoginResult loginResult) {
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Copies the login auth onto the profile before caching it, so later readers of
                // the cached user info get both.
                data.setAuth(loginResult.getAuth());
                CacheHelper.getHelper().setmUserInfo(data);
                // Analytics and game entry from this page happen only when AccountHelper.active
                // returns true.
                if (AccountHelper.getInstance().active(_mActivity, loginResult, AccountHelper.LoginStatus.LOGIN)){
                    success(loginResult);
                }
                // The host activity is finished whatever active returned; getActivity is checked
                // because the fragment may already be detached when the response arrives.
                if (getActivity() != null){
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(final String message) {
                LogUtils.d("获取用户信息失败-->" + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                        // 获取用户信息失败,显示登录界面
                        AccountHelper.getInstance().showLoginView(_mActivity, true);
                        _mActivity.onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * 激活操作
     *
     * @param loginResult 用户信息
     */
    private void active(final UserInfo info, final LoginResult loginResult) {
        if (CacheHelper.getHelper().getmStatusBean().getLogin_fcm()) {
            if (info.isRealName()) {
                if (CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm()) {
                    _mActivity.start(RealNameFragment.newInstance("login", true, loginResult, null, null, "", ""));
                } else {
                    _mActivity.start(RealNameFragment.newInstance("login", false, loginResult, null, null, "", ""));
                }
            } else {
                success(loginResult);
            }
        } else {
            success(loginResult);
        }
    }

    /**
     * 最后成功操作
     *
     * @param loginResult 用户信息
     */
    private void success(final LoginResult loginResult) {
        // Posted to the UI thread because it runs from a network callback; the login is recorded
        // in analytics before entering the game with the same result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //记录登录
                AnalysisHelper.getInstance().onAccountLogin(loginResult.getUid(), loginResult.getUsername());
                AccountHelper.getInstance().entryGame(_mActivity, loginResult);
            }
        });
    }

}
