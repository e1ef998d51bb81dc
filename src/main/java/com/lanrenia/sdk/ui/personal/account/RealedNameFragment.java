/*
 * Shows the cached user's real name and ID-card number, each passed through a RegexUtil formatter
 * before display, and goes back when the confirm button is pressed. Both values come only from
 * CacheHelper's user info, so that info must be loaded before this screen opens.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.RegexUtil;

/**
 * 已实名认证
 */

public class RealedNameFragment extends BaseBackFragment {

    private static final String TAG       = "RealedNameFragment";
    private              TextView mName;
    private              TextView mIdCard;

    public static RealedNameFragment newInstance() {
        Bundle bundle = new Bundle();
        RealedNameFragment realedNameFragment = new RealedNameFragment();
        realedNameFragment.setArguments(bundle);
        return realedNameFragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_realed_name");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_realed_name"));
        mName = (TextView) findViewById(RUtil.id("sdk7477_realed_name"));
        mIdCard = (TextView) findViewById(RUtil.id("sdk7477_realed_idcard"));
        // Read once when the view is built; later changes to the cached user info do not update
        // these fields.
        mName.setText("姓名：" + RegexUtil.idRealname(CacheHelper.getHelper().getmUserInfo().getRealname()));
        mIdCard.setText("身份证号：" + RegexUtil.idCard(CacheHelper.getHelper().getmUserInfo().getId_card()));
        findViewById(RUtil.id("sdk7477_real_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling rather than finishing the activity
                // directly.
                _mActivity.onBackPressed();
            }
        });
    }
}
