/*
 * Static informational screen for account upgrade: it inflates its layout and sets a title bar
 * that reuses the upgrade screen's title string, with no input or click handling.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;

import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

public class AccountUpgradeTipFragment extends BaseBackFragment{

    public static final String TAG = "AccountUpgradeFragment";

    public static AccountUpgradeTipFragment newInstance() {

        Bundle args = new Bundle();

        AccountUpgradeTipFragment fragment = new AccountUpgradeTipFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_account_upgrade_tip");
    }

    /**
     * The title bar must be set up before setTitle.
     */
    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_account_upgrade"));
    }

}
