/*
 * Changes the login password using only the current auth token, with no SMS code and no old
 * password. The user types the new password twice, and onClick sends both values to change_pwd.
 * The request goes out only for a non-empty password whose two trimmed fields are equal, and only
 * when isClickAllowed permits. On success the fragment pops back; on failure it shows the server
 * message and keeps the form.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

/**
 * 修改密码（未绑定手机）
 */
public class ChangePByPFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "ChangePByPFragment";
    private EditText mPwd;
    private EditText mRePwd;

    public static ChangePByPFragment newInstance() {
        Bundle args = new Bundle();
        ChangePByPFragment fragment = new ChangePByPFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_change_pwd");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_change_pwd"));
        mPwd = findViewById(RUtil.id("sdk7477_change_pwd_pwd"));
        mRePwd = findViewById(RUtil.id("sdk7477_change_pwd_repwd"));
        findViewById(RUtil.id("sdk7477_change_pwd_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = mPwd.getText().toString().trim();
        String rePwd = mRePwd.getText().toString().trim();
        // The empty check comes first, so two empty fields get the enter-password message rather
        // than a mismatch message.
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入新密码");
        } else if (!pwd.equals(rePwd)) {
            showToast("两次输入密码不一致！");
        } else if (Util.isClickAllowed()) {
            showLoading();
            // Both the password and its repeat are sent even though they already match. The
            // account is identified by the current auth token.
            HttpHelper.getInstance().change_pwd(_mActivity, CacheHelper.getHelper().getCurrentAuth(), pwd, rePwd, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast("修改成功");
                            // Pops back to the previous screen only after the server accepts the
                            // change.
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
                            showToast(errorMsg);
                        }
                    });
                }
            });
        }
    }
}
