package com.lanrenia.sdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

/**
 * Base of the SDK dialogs: untitled and transparent (style sdk7477_dialog). The content view is
 * the layout named by bindLayout(); initView() runs right after it is set.
 */
public abstract class YxkjBaseDialog extends Dialog {

    public YxkjBaseDialog(Context context) {
        super(context, context.getResources().getIdentifier("sdk7477_dialog", "style", context.getPackageName()));
    }

    /**
     * @return the layout name
     */
    protected abstract String bindLayout();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout(bindLayout()));
        initView();
    }

    protected View bindViewId(String name) {
        return findViewById(RUtil.id(name));
    }

    protected boolean isThisView(View clicked, View target) {
        return clicked == target;
    }

    protected void showToast(String message) {
        ToastUtil.showShort(getContext(), message);
    }

    protected void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
