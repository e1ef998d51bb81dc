/*
 * Shows a notice image fetched through HttpHelper and links it to a web page. The picture is
 * decoded on the network callback thread and set on the UI thread. A tap on the close view always
 * dismisses. A tap on the image opens the web page first, but only when a url is present.
 */
package com.lanrenia.sdk.ui.announcement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.InitFragment;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.LogUtils;

/**
 * A picture notice: the image at imageLinks; a tap opens url in the web page. The listener hears
 * onFinish() when the dialog closes.
 */
public class ImageDialog extends YxkjBaseDialog implements View.OnClickListener {

    private final String mImageLink, mUrl;
    private ImageView mImage;

    public ImageDialog(Context context, String imageLinks, String url) {
        // Without a listener, no dismiss listener is installed and closing reports nothing.
        this(context, imageLinks, url, null);
    }

    public ImageDialog(Context context, String imageLinks, String url, final InitFragment.NoticeActionListener listener) {
        super(context);
        mImageLink = imageLinks;
        mUrl = url;
        if (listener != null) {
            // Any dismissal, by the close button or by a tap on an image with a url, reaches
            // onFinish.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onFinish();
                }
            });
        }
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_image";
    }

    @Override
    protected void initView() {
        mImage = (ImageView) bindViewId("sdk7477_notice_img");
        mImage.setOnClickListener(this);
        bindViewId("sdk7477_notice_close").setOnClickListener(this);
        // HttpCallback runs on the OkHttp worker thread, so the bytes are decoded there and only
        // setImageBitmap is posted to the UI thread.
        HttpHelper.getInstance().get_identify_img(mImageLink, new HttpCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                // decodeByteArray returns null for bytes it cannot decode, and the image view is
                // then left empty.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImage.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed download is only logged. The dialog stays open with no picture, and the
                // close view still works.
                LogUtils.e("公告图片获取失败: " + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isThisView(v, mImage)) {
            // With an empty url, a tap on the image returns before dismiss, so the dialog stays
            // open.
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            Intent intent = new Intent(getContext(), SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            intent.putExtra("KEY_FRAGMENT_WEB_URL", mUrl);
            intent.putExtra("KEY_FRAGMENT_WEB_TITLE", "公告");
            getContext().startActivity(intent);
        }
        // The close view always lands here. The image does too, but only after its page has been
        // started.
        dismiss();
    }
}
