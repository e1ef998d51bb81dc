/*
 * Sets a first password for an account that has none, using two chained requests. onClick
 * validates the two fields and sends them, with the current auth and uid, to set_pwd. On success,
 * getUserInfo fetches fresh user info, copies the current auth into it, stores it in CacheHelper,
 * and only then pops back. The loading indicator stays up from the first request until the second
 * one finishes or either request fails.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

/**
 * 设置密码（账号未设置密码时，登录后弹出或从账号中心进入）
 */
public class SetPwdFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "SetPwdFragment";
    private EditText mPwd;
    private EditText mRePwd;

    public static SetPwdFragment newInstance() {
        Bundle args = new Bundle();
        SetPwdFragment fragment = new SetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_set_pwd");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_set_pwd"));
        mPwd = findViewById(RUtil.id("sdk7477_set_pwd_pwd"));
        mRePwd = findViewById(RUtil.id("sdk7477_set_pwd_repwd"));
        findViewById(RUtil.id("sdk7477_set_pwd_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = mPwd.getText().toString().trim();
        String rePwd = mRePwd.getText().toString().trim();
        // An empty password is reported before a mismatch, so two empty fields show the
        // enter-password message.
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
        } else if (!pwd.equals(rePwd)) {
            showToast("两次输入密码不一致！");
        } else if (Util.isClickAllowed()) {
            showLoading();
            HttpHelper.getInstance().set_pwd(_mActivity, CacheHelper.getHelper().getCurrentAuth(),
                    CacheHelper.getHelper().getmUserInfo().getUid(), pwd, rePwd, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Runs on the callback thread and leaves the loading indicator up; the
                            // success toast waits until the refreshed user info has arrived.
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

    /**
     * 刷新用户信息，使 ifSetPwd 生效
     */
    private void getUserInfo() {
        // Requests the info for the uid of the cached user, which the response then replaces.
        HttpHelper.getInstance().user_info(_mActivity, CacheHelper.getHelper().getmUserInfo().getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Copies the current auth onto the fetched info before it replaces the cached
                // user, so the replacement carries the session's auth.
                data.setAuth(CacheHelper.getHelper().getCurrentAuth());
                // The cache is updated on the callback thread, before the UI runnable is posted,
                // so it is already current when the screen pops back.
                CacheHelper.getHelper().setmUserInfo(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("设置成功");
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
                        // If this refresh fails, set_pwd has already succeeded, but the user sees
                        // only the error and stays on this screen.
                        showToast(errorMsg);
                    }
                });
            }
        });
    }
}
