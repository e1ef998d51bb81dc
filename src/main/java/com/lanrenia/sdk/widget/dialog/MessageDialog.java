/*
 * Fills a layout named by the caller with a title, a message and two buttons, and reports the
 * user's choice through OnDialogClickListener. A button click dismisses the dialog and picks pos
 * or nav by view id. Back, or an outside touch where that is allowed, goes through the cancel
 * listener to onNavClick.
 */
package com.lanrenia.sdk.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;

/**
 * A title, a message and two buttons: "pos" (confirm) and "nav" (back; hidden when its text is
 * null). The layout is passed by name and holds the ids sdk7477_dialog_title, _msg, _pos, _nav.
 * Cancelling counts as nav.
 */
public class MessageDialog extends YxkjBaseDialog implements View.OnClickListener {

    public interface OnDialogClickListener {
        void onNavClick();

        void onPosClick();
    }

    private final String mTitle, mMessage, mPosText, mNavText, mLayoutName;
    private final OnDialogClickListener mListener;

    public MessageDialog(Context context, String title, String message, String posText, String navText,
                         String layoutName, final OnDialogClickListener listener) {
        super(context);
        mTitle = title;
        mMessage = message;
        mPosText = posText;
        mNavText = navText;
        mLayoutName = layoutName;
        mListener = listener;
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onNavClick();
            }
        });
    }

    @Override
    protected String bindLayout() {
        return mLayoutName;
    }

    @Override
    protected void initView() {
        ((TextView) bindViewId("sdk7477_dialog_title")).setText(mTitle);
        ((TextView) bindViewId("sdk7477_dialog_msg")).setText(mMessage);
        TextView pos = (TextView) bindViewId("sdk7477_dialog_pos");
        pos.setText(mPosText);
        pos.setOnClickListener(this);
        TextView nav = (TextView) bindViewId("sdk7477_dialog_nav");
        nav.setText(mNavText);
        nav.setOnClickListener(this);
        // A null nav text hides the button, leaving cancel as the only way to reach onNavClick.
        nav.setVisibility(mNavText == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // dismiss() does not fire the cancel listener, so a click is reported once and not also as
        // nav.
        dismiss();
        // Only the pos id is checked; any other clicked view counts as nav.
        if (v.getId() == RUtil.id("sdk7477_dialog_pos")) {
            mListener.onPosClick();
        } else {
            mListener.onNavClick();
        }
    }
}
