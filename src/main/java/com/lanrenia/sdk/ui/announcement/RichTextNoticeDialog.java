/*
 * Pages through a list of HTML bulletins in one dialog. mIndex picks the current bulletin, and the
 * button either advances or, on the last one, dismisses. Every dismissal goes through finish(),
 * which notifies the optional listener.
 */
package com.lanrenia.sdk.ui.announcement;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.ui.InitFragment;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;

import java.util.List;

/**
 * Shows HTML notices one after another; the listener hears onFinish() when the dialog closes (at
 * once for no notices).
 */
public class RichTextNoticeDialog extends YxkjBaseDialog {

    private final List<BulletinBean> mBulletins;
    private final InitFragment.NoticeActionListener mListener;
    /**
     * Starts at 0 and only grows, up to size - 1.
     */
    private int mIndex;
    private TextView mTitle, mContent, mButton;

    public RichTextNoticeDialog(Context context, List<BulletinBean> bulletins) {
        this(context, bulletins, null);
    }

    public RichTextNoticeDialog(Context context, List<BulletinBean> bulletins, InitFragment.NoticeActionListener listener) {
        super(context);
        mBulletins = bulletins;
        mListener = listener;
        // Tying finish() to dismissal means any way the dialog closes notifies the listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void show() {
        // Nothing is shown, but the listener is still told, so a caller waiting for onFinish is
        // not left hanging. This guard also keeps showCurrent from reading an empty list.
        if (mBulletins == null || mBulletins.isEmpty()) {
            finish();
            return;
        }
        super.show();
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_rich_notice";
    }

    @Override
    protected void initView() {
        mTitle = (TextView) bindViewId("sdk7477_notice_title");
        mContent = (TextView) bindViewId("sdk7477_notice_content");
        // Lets links in the HTML content respond to taps.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mButton = (TextView) bindViewId("sdk7477_notice_btn");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three bulletins, taps at index 0 and 1 advance, and the tap at index 2
                // dismisses.
                if (mIndex < mBulletins.size() - 1) {
                    mIndex++;
                    showCurrent();
                } else {
                    dismiss();
                }
            }
        });
        showCurrent();
    }

    private void showCurrent() {
        BulletinBean bulletin = mBulletins.get(mIndex);
        mTitle.setText(bulletin.getTitle());
        // A null content is rendered as empty text rather than passed to Html.fromHtml.
        mContent.setText(Html.fromHtml(bulletin.getContent() == null ? "" : bulletin.getContent()));
        // The last bulletin gets the closing label, and the others get the next label.
        mButton.setText(mIndex < mBulletins.size() - 1 ? "下一条" : "我知道了");
    }

    private void finish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }
}
