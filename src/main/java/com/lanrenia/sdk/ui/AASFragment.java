/*
 * Shows a minors' play-time notice whose wording and buttons depend on the type string given to
 * newInstance, which onCreate restores before initView reads it. TYPE_EXIT and TYPE_IMPOSE hide
 * the cancel button, so exit is the only way out. Any other type, including a missing one, shows
 * the warning text with both exit and return buttons. Exiting notifies the exit listener, reports
 * the exit to analytics with the cached user, opens the home screen and ends the process, while
 * back presses are swallowed.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.RUtil;

public class AASFragment extends BaseMainFragment implements View.OnClickListener {

    public static final String TAG = "AASFragment";

    private TextView mConfirm;
    private TextView mCancel;
    private TextView mTip;
    private TextView mRealName;
    /**
     * Empty until onCreate copies the argument; a missing argument or key never matches either
     * type constant, so initView falls to the warning branch.
     */
    private String type = "";

    public static final String TYPE = "ASS_TYPE";
    public static final String TYPE_TIP = "TYPE_TIP";
    public static final String TYPE_EXIT = "TYPE_EXIT";
    public static final String TYPE_IMPOSE = "TYPE_IMPOSE";

    public static AASFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);

        AASFragment fragment = new AASFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_aas");
    }

    @Override
    protected void initView() {
        mConfirm = (TextView) findViewById(RUtil.id("result_confirm"));
        mCancel = (TextView) findViewById(RUtil.id("result_cancel"));
        mTip = (TextView) findViewById(RUtil.id("tip"));
        mRealName = (TextView) findViewById(RUtil.id("result_real_name"));

        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mRealName.setOnClickListener(this);
        // TYPE_EXIT is the daily limit already reached and TYPE_IMPOSE the 22:00 to 08:00 window;
        // both keep only the exit button.
        if (TYPE_EXIT.equals(type)){
            mTip.setText("未成年每日累计游戏时长已达上限，请下线休息");
            mCancel.setVisibility(View.GONE);
            mConfirm.setText("退出游戏");
        } else if (TYPE_IMPOSE.equals(type)){
            mTip.setText("每日22时至次日8时，不会为未成年提供游戏服务");
            mCancel.setVisibility(View.GONE);
            mConfirm.setText("退出游戏");
        } else {
            mConfirm.setText("退出游戏");
            mCancel.setText("返回游戏");
            mTip.setText("未成年每日累计游戏时长已达上限，请及时做好下线准备!");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("result_confirm")) {
            try {
                // A missing notifier or exit listener ends in a caught NullPointerException, so
                // the analytics report and the exit below still run.
                SDKYXNotifier.getInstance().getExitNotifier().onSuccess();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            AnalysisHelper.getInstance().onExitApp(_mActivity, CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername());
            // The home screen and process exit happen only when SDK_INT is above 7; on lower
            // levels the tap only notifies and reports.
            if (Build.VERSION.SDK_INT > 7) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _mActivity.startActivity(intent);
                System.exit(0);
            }
        } else if (v.getId() == RUtil.id("result_real_name")) {
            _mActivity.start(RealNameFragment.newInstance("ASS",false, null, null, null, "", ""));
        } else {
            // Cancel is the only other view with this listener, so this closes the host activity
            // and returns to the game.
            _mActivity.finish();
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes back presses, so the notice stays until a button is tapped.
        return true;
    }
}
