package com.lanrenia.sdk.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.util.RUtil;

/**
 * A page with the shared header (include sdk7477_head_title_bar): title, close and back.
 */
public abstract class BaseBackFragment extends BaseMainFragment {

    protected TextView mTitle;
    protected ImageView mIvClose;

    /**
     * Binds the header. Close and back both go through the activity's back handling, so a page
     * that consumes back stays.
     */
    protected void initTitleBar() {
        mTitle = findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mIvClose = findViewById(RUtil.id("sdk_7477_head_close"));
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        };
        mIvClose.setOnClickListener(back);
        View backView = findViewById(RUtil.id("sdk_7477_head_back"));
        if (backView != null) {
            backView.setOnClickListener(back);
        }
    }

    protected void setTitle(int resId) {
        mTitle.setText(resId);
    }
}
