/*
 * Builds the personal center from cached session data. initView fills the username, UID and avatar
 * from CacheHelper and SPUtil, sets one click listener per entry, and shows the red-packet entry
 * only when the cached status allows it. onClick maps the tapped view id to a destination.
 * onHiddenChanged reloads the avatar each time the fragment becomes visible again.
 */
package com.lanrenia.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.ui.adapter.AvatarAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.personal.KefuFragment;
import com.lanrenia.sdk.ui.personal.PayRecordFragment;
import com.lanrenia.sdk.ui.personal.account.AccountFragment;
import com.lanrenia.sdk.ui.personal.account.AccountWebFragment;
import com.lanrenia.sdk.ui.personal.avatar.AvatarFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftBagFragment;
import com.lanrenia.sdk.ui.personal.notice.NoticeFragment;
import com.lanrenia.sdk.ui.personal.payrecord.PayRecordDetailFragment;
import com.lanrenia.sdk.ui.personal.wallet.WalletFragment;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * 个人中心, opened by the float ball: the player's avatar and name, and one entry per personal
 * screen. Pages of their own SDKActivity tag (gift bags, notices, red packets) open in a new
 * SDKActivity, the others are pushed here.
 */
public class PersonalCenterFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "PersonalCenterFragment";
    /**
     * Each name becomes the view id sdk7477_pc_<name>, so "gift" wires sdk7477_pc_gift. A new
     * entry needs a view of that id in the layout and a branch in onClick.
     */
    private static final String[] ENTRIES = {"avatar", "account", "gift", "wallet", "notice", "recharge_record",
            "pay_record", "red_packet", "member", "kefu", "contact"};
    private ImageView mAvatar;

    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_personal_center");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_personal_center"));
        // The cached user must already be set when this page opens, since it is dereferenced
        // without a check.
        UserInfo userInfo = CacheHelper.getHelper().getmUserInfo();
        ((TextView) findViewById(RUtil.id("sdk7477_pc_username"))).setText(userInfo.getUsername());
        ((TextView) findViewById(RUtil.id("sdk7477_pc_uid"))).setText("UID：" + userInfo.getUid());
        mAvatar = findViewById(RUtil.id("sdk7477_pc_avatar"));
        updateAvatar();
        for (String entry : ENTRIES) {
            // There is no null check, so a name without a matching view in the layout throws
            // NullPointerException.
            findViewById(RUtil.id("sdk7477_pc_" + entry)).setOnClickListener(this);
        }
        // The red-packet view still gets its listener when hidden. The status bean must be
        // non-null here.
        findViewById(RUtil.id("sdk7477_pc_red_packet")).setVisibility(
                CacheHelper.getHelper().getmStatusBean().getRed_packet_status() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown again when a pushed page (e.g. the avatar choice) is popped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateAvatar();
        }
    }

    private void updateAvatar() {
        // The stored index falls back to 0 when no avatar was ever chosen. getRes turns the index
        // into a drawable name, which RUtil resolves to a resource id.
        int index = SPUtil.get(_mActivity, AvatarAdapter.AvatarData.AVATAR, 0);
        mAvatar.setImageResource(RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes(index)));
    }

    @Override
    public void onClick(View v) {
        // Ids come from RUtil at run time, not from constants, so an if/else chain is used where a
        // switch cannot be.
        int id = v.getId();
        if (id == RUtil.id("sdk7477_pc_avatar")) {
            start(AvatarFragment.newInstance());
        } else if (id == RUtil.id("sdk7477_pc_account")) {
            start(AccountFragment.newInstance());
        } else if (id == RUtil.id("sdk7477_pc_gift")) {
            JumpHelper.startPage(_mActivity, GiftBagFragment.class);
        } else if (id == RUtil.id("sdk7477_pc_wallet")) {
            start(WalletFragment.newInstance());
        } else if (id == RUtil.id("sdk7477_pc_notice")) {
            JumpHelper.startPage(_mActivity, NoticeFragment.class);
        } else if (id == RUtil.id("sdk7477_pc_recharge_record")) {
            start(PayRecordDetailFragment.newInstance());
        } else if (id == RUtil.id("sdk7477_pc_pay_record")) {
            start(PayRecordFragment.newInstance());
        } else if (id == RUtil.id("sdk7477_pc_red_packet")) {
            // The red packet page is built from the role the game reported.
            if (CacheHelper.getHelper().getGameRoleInfo() == null) {
                // No role has been reported yet, so only a toast is shown and no page opens.
                showToast("请先进入游戏");
            } else {
                JumpHelper.startPage(_mActivity, RedPacketFragment.class, BaseFragmentActivity.THEME_WEB);
            }
        } else if (id == RUtil.id("sdk7477_pc_member")) {
            start(AccountWebFragment.newInstance());
        } else if (id == RUtil.id("sdk7477_pc_kefu")) {
            start(KefuFragment.newInstance());
        } else if (id == RUtil.id("sdk7477_pc_contact")) {
            // The contact dialog appears over this page without pushing a fragment, so the back
            // stack is unchanged.
            new ContactUsView(_mActivity).show();
        }
    }
}
