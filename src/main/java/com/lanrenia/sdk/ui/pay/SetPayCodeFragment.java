/*
 * Lets the user set a payment password. They enter the account password and the new pay code
 * twice, and each field has an eye icon that toggles whether its text is readable. Submit trims
 * and compares the two pay codes. If they match, the account password and code go to set_sec_pwd.
 * On success the cached user is flagged and the screen closes, and on failure the server message
 * is shown.
 */
package com.lanrenia.sdk.ui.pay;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * A back-navigating screen with no arguments. Its state lives in the views and in the two strings
 * captured on submit.
 */
public class SetPayCodeFragment extends BaseBackFragment {

    private TextView mAccountPwd;
    private EditText mPayCode1;
    private EditText mPayCode2;
    private ImageView mAccountPwdEye;
    private ImageView mPayCode1Eye;
    private ImageView mPayCode2Eye;
    /**
     * Trimmed values read when submit is tapped and passed to set_sec_pwd.
     */
    private String mPwd;
    private String mPayCode;

    /**
     * The arguments bundle is empty. It is attached so that getArguments returns a bundle rather
     * than null.
     */
    public static SetPayCodeFragment newInstance() {

        Bundle args = new Bundle();
        SetPayCodeFragment fragment = new SetPayCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_set_pay_code");
    }

    @Override
    protected void initView() {
        findViewById(RUtil.id("sdk_7477_head_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        ((TextView)findViewById(RUtil.id("sdk_7477_head_title"))).setText("设置支付密码");
        mAccountPwd = findViewById(RUtil.id("sdk7477_frag_set_pay_code_psd"));
        mPayCode1 = findViewById(RUtil.id("sdk7477_frag_set_pay_code_1"));
        mPayCode2 = findViewById(RUtil.id("sdk7477_frag_set_pay_code_2"));
        mAccountPwdEye = findViewById(RUtil.id("sdk7477_frag_set_pay_code_psd_eye"));
        mPayCode1Eye = findViewById(RUtil.id("sdk7477_frag_set_pay_code_1_eye"));
        mPayCode2Eye = findViewById(RUtil.id("sdk7477_frag_set_pay_code_2_eye"));
        mAccountPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is an exact match against the shown (visible password) type, so each
                // tap switches between that value and CLASS_TEXT | VARIATION_PASSWORD. Any other
                // starting input type, such as one from the layout, counts as the else state on
                // the first tap.
                if (mAccountPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mAccountPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mAccountPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mAccountPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mAccountPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        mPayCode1Eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exact-match toggle as the account password eye, applied to the first pay
                // code field.
                if (mPayCode1.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mPayCode1Eye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mPayCode1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPayCode1Eye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mPayCode1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        mPayCode2Eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle again, for the second pay code field, so the three eyes act
                // independently.
                if (mPayCode2.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mPayCode2Eye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mPayCode2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPayCode2Eye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mPayCode2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        View submit = findViewById(RUtil.id("sdk7477_frag_set_pay_code_submit"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here rejects empty input. An empty account password is sent as is, and
                // two blank pay codes compare equal and go to the server.
                mPwd = mAccountPwd.getText().toString().trim();
                // Trimming happens before the comparison, so "123456 " and "123456" count as the
                // same code. On a mismatch only the toast shows and no request is made.
                if (mPayCode1.getText().toString().trim().equals(mPayCode2.getText().toString().trim())) {
                    mPayCode = mPayCode1.getText().toString().trim();
                    HttpHelper.getInstance().set_sec_pwd(_mActivity, mPwd, mPayCode, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("设置成功");
                                    // Sets coin_sec_pwd to 1 on the cached user info, then closes
                                    // the screen through back navigation. This runs inside
                                    // runOnUiThread because the toast and navigation touch the UI.
                                    CacheHelper.getHelper().getmUserInfo().setCoin_sec_pwd(1);
                                    _mActivity.onBackPressed();
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the screen stays open with its fields unchanged,
                                    // so another submit re-reads and re-sends them.
                                    showToast(message);
                                }
                            });
                        }
                    });
                } else {
                    showToast("两次输入支付密码不一致！");
                }
            }
        });
    }


}
