/*
 * Hosts one SDK screen per launch: onCreate sets the layout, installs the Fragmentation settings,
 * then compares the inherited mTargetFragmentTag with a fixed set of names and loads the matching
 * fragment as the root of the container view. Fragments that need data get it from the launching
 * intent's extras, read either through getExtras() or through the typed getXxxExtra helpers, and
 * passed into each fragment's newInstance factory. The branches are tested in order and the first
 * match wins. A tag that matches none of them leaves the container empty. The two red packet
 * screens are opened through their own static openFragment(this) rather than loadRootFragment.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.util.Log;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.Fragmentation;
import com.lanrenia.sdk.ui.login_child.AccountLoginFragment;
import com.lanrenia.sdk.ui.login_child.PhoneLoginFragment;
import com.lanrenia.sdk.ui.login_child.RegisterLoginFragment;
import com.lanrenia.sdk.ui.pay.PayFragment;
import com.lanrenia.sdk.ui.pay.WechatH5PayFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.ui.personal.account.RedPacketPublishFrag;
import com.lanrenia.sdk.ui.personal.account.SetPwdFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftBagFragment;
import com.lanrenia.sdk.ui.personal.notice.NoticeFragment;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.util.RUtil;

public class SDKActivity extends BaseFragmentActivity {

    private static final String TAG = "SDKActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // The layout is looked up by name through RUtil at run time, and it must contain the
        // "sdk7477_fragment_container" view that every loadRootFragment call below targets.
        setContentView(RUtil.layout("sdk7477_activity_sdk7477"));
        // The Fragmentation settings are installed here, before any branch loads a root fragment,
        // on every creation of this activity.
        Fragmentation.builder()
                // 栈视图模式
                .stackViewMode(2)
                .debug(false)   // 实际场景建议.debug(BuildConfig.DEBUG)，
                .install();


        // Most login branches accept either the class's simple name or a literal string, so a tag
        // in either form selects the same fragment.
        if (RegisterLoginFragment.class.getSimpleName().equals(mTargetFragmentTag)
                || "RegisterLoginFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), RegisterLoginFragment.newInstance());
        } else if (AccountLoginFragment.class.getSimpleName().equals(mTargetFragmentTag)
                || "AccountLoginFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), AccountLoginFragment.newInstance());
        } else if (PhoneLoginFragment.class.getSimpleName().equals(mTargetFragmentTag)
                || "PhoneLoginFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), PhoneLoginFragment.newInstance());
        } else if (PersonalCenterFragment.class.getSimpleName().equals(mTargetFragmentTag)
                || "PersonalCenterFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), PersonalCenterFragment.newInstance());
        } else if ("PayFragment".equals(mTargetFragmentTag)) {
            // If the intent has no extras, both values stay null and go to PayFragment as null;
            // the last two arguments are always 0 and "".
            GameRoleInfo gameRoleInfo = null;
            OrderInfo orderInfo = null;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                gameRoleInfo = (GameRoleInfo) bundle.getSerializable("ARG_GAMEROLEINFO");
                orderInfo = (OrderInfo) bundle.getSerializable("ARG_ORDERINFO");
            }
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), PayFragment.newInstance(gameRoleInfo, orderInfo, 0, ""));
        } else if ("WebFragment".equals(mTargetFragmentTag)) {
            // These defaults apply only when the intent has no extras at all. If extras exist but
            // a key is missing, getString gives null rather than "", getSerializable gives null,
            // and the boolean and int fall back to false and 0.
            Bundle bundle = getIntent().getExtras();
            String url = "";
            String title = "";
            OrderInfo orderInfo = null;
            GameRoleInfo gameRoleInfo = null;
            Boolean isLoadHtml = false;
            int bulletinType = 0;
            if (bundle != null) {
                url = bundle.getString("KEY_FRAGMENT_WEB_URL");
                title = bundle.getString("KEY_FRAGMENT_WEB_TITLE");
                orderInfo = (OrderInfo) bundle.getSerializable("PAY_ORDER_INFO");
                gameRoleInfo = (GameRoleInfo) bundle.getSerializable("PAY_GAME_INFO");
                isLoadHtml = bundle.getBoolean("KEY_IS_LOAD_HTML", false);
                bulletinType = bundle.getInt("BULLETIN_TYPE", 0);
            }
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), WebFragment.newInstance(url, title, orderInfo, gameRoleInfo, isLoadHtml, bulletinType));
        } else if ("GiftBagFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), GiftBagFragment.newInstance());
        } else if ("NoticeFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), NoticeFragment.newInstance());
        } else if ("AutoLoginFragment".equals(mTargetFragmentTag) || AutoLoginFragment.class.getSimpleName().equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), AutoLoginFragment.newInstance());
        } else if ("InitFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), InitFragment.newInstance());
        } else if ("ChangePByPFragment".equals(mTargetFragmentTag)) {
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), SetPwdFragment.newInstance());
        } else if ("WechatH5PayFragment".equals(mTargetFragmentTag)) {

            // Unlike the other branches, this one loads nothing when the intent has no extras, so
            // the container stays empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String payUrl = bundle.getString("KEY_PAY_URL");
                String referrer = bundle.getString("PAY_REFERRER");
                String amount = bundle.getString("PAY_H5_AMOUNT");
                String orderId = bundle.getString("PAY_H5_ORDERID");
                OrderInfo orderInfo = (OrderInfo) bundle.getSerializable("PAY_ORDER_INFO");
                GameRoleInfo gameRoleInfo = (GameRoleInfo) bundle.getSerializable("PAY_GAME_INFO");
                loadRootFragment(RUtil.id("sdk7477_fragment_container"),
                        WechatH5PayFragment.newInstance(payUrl, referrer, amount, orderId, orderInfo, gameRoleInfo));
            }
        } else if ("RealNameFragment".equals(mTargetFragmentTag)) {
            // Values are read straight from the intent: a missing string or serializable comes
            // back null, and isforce defaults to false.
            String type = getIntent().getStringExtra("type");
            boolean isforce = getIntent().getBooleanExtra("isforce", false);
            GameRoleInfo gameInfo = (GameRoleInfo) getIntent().getSerializableExtra("GAME_INFO");
            OrderInfo orderInfo = (OrderInfo) getIntent().getSerializableExtra("ORDER_INFO");
            String account = getIntent().getStringExtra("ACCOUNT");
            String password = getIntent().getStringExtra("PASSWORD");
            LoginResult loginResult = (LoginResult) getIntent().getSerializableExtra("LOGIN_RESULT");
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), RealNameFragment.newInstance(type, isforce, loginResult, gameInfo, orderInfo, account, password));
        } else if ("TeenagerFragmet".equals(mTargetFragmentTag)) {
            String type = getIntent().getStringExtra("type");
            LoginResult loginResult = (LoginResult) getIntent().getSerializableExtra("LOGIN_RESULT");
            String account = getIntent().getStringExtra("ACCOUNT");
            String password = getIntent().getStringExtra("PASSWORD");
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), TeenagerFragmet.newInstance(type, loginResult, account, password));
        } else if ("AASFragment".equals(mTargetFragmentTag)) {
            // aasType stays "" only when there are no extras; with extras but no "ASS_TYPE" key it
            // becomes null.
            Bundle bundle = getIntent().getExtras();
            String aasType = "";
            if ( null != bundle ){
                aasType = bundle.getString("ASS_TYPE");
            }
            loadRootFragment(RUtil.id("sdk7477_fragment_container"), AASFragment.newInstance(aasType));
        } else if ( RedPacketPublishFrag.class.getSimpleName().equals(mTargetFragmentTag )) {
            // These two branches match only the class simple name, and each fragment's own
            // openFragment decides how it is shown in this activity.
            RedPacketPublishFrag.openFragment(this);
        } else if ( RedPacketFragment.class.getSimpleName().equals(mTargetFragmentTag )) {
            RedPacketFragment.openFragment(this);
        }
    }
}
