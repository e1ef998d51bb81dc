/*
 * Shows the child/teen mode notice after a login or register step. Its actions are entering the
 * game or moving to real-name verification. newInstance packs the type, login result, account and
 * password into arguments, and onCreate copies them into fields that the buttons use later. The
 * notice text carries a clickable, orange title that opens an explanation page in a new
 * SDKActivity. The close icon is hidden and the back key is blocked, so the two buttons are the
 * way off this page.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * 青少年模式界面
 */
public class TeenagerFragmet extends BaseMainFragment implements View.OnClickListener {

    public static final String TAG = "TeenagerFragmet";
    private TextView mTextView;
    /**
     * These key strings are the same extra names that SDKActivity's "TeenagerFragmet" branch reads
     * from its intent.
     */
    public static final String LOGIN_RESULT = "LOGIN_RESULT";
    public static final String TYPE = "type";
    public static final String ACCOUNT = "ACCOUNT";
    public static final String PASSWORD = "PASSWORD";
    public static final String ACCOUNT_LOGIN = "login";
    public static final String REGISTER = "register";
    private String type;
    private LoginResult loginResult;
    private String account, pwd;
    private TextView mEnter;
    private Button mRealName;
    private ImageView mClose;

    public static TeenagerFragmet newInstance(String type, LoginResult loginResult, String account, String password) {
        Bundle args = new Bundle();
        args.putSerializable(LOGIN_RESULT, loginResult);
        args.putString(TYPE, type);
        args.putString(ACCOUNT, account);
        args.putString(PASSWORD, password);
        TeenagerFragmet fragment = new TeenagerFragmet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        type = getArguments().getString(TYPE);
        loginResult = (LoginResult) getArguments().getSerializable(LOGIN_RESULT);
        account = getArguments().getString(ACCOUNT);
        pwd = getArguments().getString(PASSWORD);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_teenager");
    }

    @Override
    protected void initView() {
        mEnter = findViewById(RUtil.id("sdk7477_teenager_enter"));
        mRealName = findViewById(RUtil.id("sdk7477_teenager_realname"));
        mClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        // INVISIBLE keeps the icon's layout space but hides it, so the header does not shift.
        mClose.setVisibility(View.INVISIBLE);
        mEnter.setOnClickListener(this);
        mRealName.setOnClickListener(this);
        mTextView = (TextView) findViewById(RUtil.id("sdk7477_teenager_show"));
        String text = "为呵护青少年健康成长，Demo游戏推出儿童/青少年模式。该模式下游戏时长、充值功能会受到部分限制，成年用户完成实名认证可解除限制。《防止未成年人沉迷网络游戏说明》";
        SpannableString spannableString = new SpannableString(text);
        //调起网页查看详情
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL and title go under the two keys that SDKActivity's "WebFragment" branch
                // reads. The order, role, HTML flag and bulletin type are not set, so that branch
                // gets null, null, false and 0.
                Intent intent = new Intent(_mActivity, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle args = new Bundle();
                args.putString("KEY_FRAGMENT_WEB_URL", "https://game.demo.example/Html/fcm/protocol.html");
                args.putString("KEY_FRAGMENT_WEB_TITLE", "儿童/青少年健康模式说明");
                intent.putExtras(args);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link color and underline are not applied;
                // the orange color comes from the ForegroundColorSpan set on the same range below.
                ds.setUnderlineText(false);//设置是否显示下划线
                ds.bgColor=Color.parseColor("#FFFFFF");
            }
        };
        // The text is 81 characters long. The clickable range [65, 81) is the 《…》 title at its end,
        // so any edit to the text must keep these offsets within its length.
        spannableString.setSpan(click, 65, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置单独字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF6600"));
        // Uses the same range as the click span, so the colored text and the tappable text are the
        // same characters.
        spannableString.setSpan(colorSpan, 65, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_teenager_enter")) {
            // The game is entered only when a login result was passed and the cache reports no
            // current login. The activity finishes in every case, so a null loginResult just
            // closes the page.
            if (loginResult != null && !CacheHelper.getHelper().isLogin()) AccountHelper.getInstance().entryGame(_mActivity, loginResult);
            _mActivity.finish();
        } else if (v.getId() == RUtil.id("sdk7477_teenager_realname")) {
            // Swaps in RealNameFragment with isforce false and null game and order info, while
            // forwarding this page's type, login result, account and password.
            _mActivity.replaceFragment(RealNameFragment.newInstance(type, false, loginResult, null, null, account, pwd), false);
        }
    }

    //禁止返回
    @Override
    public boolean onBackPressedSupport() {
        return true;
    }
}
