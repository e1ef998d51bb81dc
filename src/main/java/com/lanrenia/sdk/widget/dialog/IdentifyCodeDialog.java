/*
 * Shows a captcha image fetched from the server next to an input box, and passes the trimmed text
 * on when confirmed. initView binds the views by name and starts the first image download, and
 * each tap on the image downloads a new one. Confirm and cancel both close the dialog, but only
 * confirm with non-empty text reaches the listener.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.LogUtils;

/**
 * Graphic captcha: the image (tap for a new one) and an input box; confirm hands the text to
 * OnConfirmListener.code().
 */
public class IdentifyCodeDialog extends YxkjBaseDialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void code(String code);
    }

    private final OnConfirmListener mListener;
    private ImageView mImage;
    private EditText mCode;
    private View mConfirm;

    public IdentifyCodeDialog(Activity activity, OnConfirmListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_identify_code";
    }

    @Override
    protected void initView() {
        mImage = (ImageView) bindViewId("sdk7477_identify_code_img");
        mCode = (EditText) bindViewId("sdk7477_identify_code_et");
        mConfirm = bindViewId("sdk7477_identify_code_confirm");
        mImage.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        bindViewId("sdk7477_identify_code_cancel").setOnClickListener(this);
        loadImage();
    }

    private void loadImage() {
        HttpHelper.getInstance().get_identify_img(RemoteApi.verify_code_img, new HttpCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                // decodeByteArray returns null for bytes that are not an image, which then clears
                // the view.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The bitmap is decoded on the callback's thread and only handed to the view on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImage.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure the old image stays, and tapping it tries again.
                LogUtils.e("图形验证码获取失败: " + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isThisView(v, mImage)) {
            loadImage();
        } else if (isThisView(v, mConfirm)) {
            // Trimming makes input of only spaces count as empty, so it gets the toast and the
            // dialog stays open.
            String code = mCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入图形验证码");
                return;
            }
            // The dialog is closed before the listener runs.
            dismiss();
            mListener.code(code);
        } else {
            dismiss();
        }
    }
}
