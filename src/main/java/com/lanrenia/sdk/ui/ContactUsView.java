/*
 * Contact dialog: the back icon dismisses it, and the other row tries to open the messaging app
 * through Util.openWechat, showing a short toast when that call returns false.
 */
package com.lanrenia.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;

/**
 * 联系我们
 */
public class ContactUsView extends YxkjBaseDialog implements View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llOpenWechat;

    public ContactUsView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_contact_us";
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) bindViewId("iv_back");
        llOpenWechat = (LinearLayout) bindViewId("ll_open_wechat");
        ivBack.setOnClickListener(this);
        llOpenWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only these two bound views are given this listener; any other view matches neither
        // branch and does nothing.
        if (isThisView(view, ivBack)) {
            dismiss();
        } else if (isThisView(view, llOpenWechat)) {
            if (!Util.openWechat(getContext())) {
                ToastUtil.showShort(getContext(), "微信打开失败，请确认是否安装微信");
            }
        }
    }
}
