/*
 * A read-only screen that shows the phone number bound to the current account. initView sets the
 * bind-phone title and writes the number with a prefix, taken from the cached user info when the
 * view is built. A number changed later appears only when the view is built again.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * 已绑定手机
 */
public class BindingPhoneFragment extends BaseBackFragment {

    public static final String TAG = "BindingPhoneFragment";

    public static BindingPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindingPhoneFragment fragment = new BindingPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_binding_phone");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_bind_phone"));
        ((TextView) findViewById(RUtil.id("sdk7477_binding_phone_phone"))).setText("已绑定手机：" + CacheHelper.getHelper().getmUserInfo().getPhone());
    }
}
