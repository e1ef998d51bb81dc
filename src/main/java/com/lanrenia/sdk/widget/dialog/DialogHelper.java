/*
 * Holds one process-wide helper that opens the SDK's dialogs: a message dialog built from a named
 * layout, a single progress dialog, the captcha-then-SMS dialog and a rich-text notice. Progress
 * calls from any thread go through runOnMain onto the main looper, so mProgressDialog is only read
 * and written there. showIdentifyCodeDialog chains IdentifyCodeDialog, the SMS-code request and
 * the VerifyCDT count-down.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.announcement.RichTextNoticeDialog;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.VerifyCDT;

import java.util.Collections;

/**
 * The SDK's shared dialogs. The progress dialog may be shown and hidden from any thread.
 */
public class DialogHelper {

    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile DialogHelper INSTANCE;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DialogHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DialogHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @param cancelable             back closes the dialog (counted as nav)
     * @param canceledOnTouchOutside a touch outside closes it too
     * @param layoutName             a layout with the ids MessageDialog binds
     */
    public void showMessageDialog(Context context, String title, String message, boolean cancelable,
                                  boolean canceledOnTouchOutside, String posText, String navText,
                                  String layoutName, MessageDialog.OnDialogClickListener listener) {
        MessageDialog dialog = new MessageDialog(context, title, message, posText, navText, layoutName, listener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Replaces a progress dialog still showing.
     */
    public void showProgress(final Context context, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Closing the old dialog inside the same main-thread run means two quick
                // showProgress calls leave one dialog on screen.
                dismissProgress();
                // The dialog is indeterminate and not cancelable, so back cannot close it; only
                // hideProgress or the next showProgress does.
                mProgressDialog = ProgressDialog.show(context, null, message, true, false);
            }
        });
    }

    public void hideProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * On the main thread the work runs at once; elsewhere it is posted, and posts run in order, so
     * a show followed by a hide from a worker ends with no dialog.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Asks for the graphic captcha, then sends the SMS code to mobile; on success the count-down
     * starts.
     *
     * @param source the SMS purpose sent to the server, e.g. "phonebind"
     */
    public void showIdentifyCodeDialog(final Activity activity, final String source, final VerifyCDT verifyCDT, final String mobile) {
        new IdentifyCodeDialog(activity, new IdentifyCodeDialog.OnConfirmListener() {
            @Override
            public void code(String code) {
                // The typed captcha text goes to the server with source and mobile. startCDT needs
                // initWidget to have been called on verifyCDT, because it touches the button and
                // field set there.
                HttpHelper.getInstance().getPhoneCode(activity, source, mobile, code, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The success callback may arrive off the UI thread, so the toast and the
                        // timer start are posted to it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(activity, "验证码发送成功");
                                verifyCDT.startCDT();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showShort(activity, msg);
                    }
                });
            }
        }).show();
    }

    public void showNoticeDialog(Activity activity, BulletinBean bulletinBean) {
        // The notice dialog takes a list, so the single bulletin is wrapped in an immutable
        // one-element list.
        new RichTextNoticeDialog(activity, Collections.singletonList(bulletinBean)).show();
    }
}
