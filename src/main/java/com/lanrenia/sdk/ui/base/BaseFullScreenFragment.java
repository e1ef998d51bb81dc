package com.lanrenia.sdk.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen page whose header is bound and titled with getTitle() before initView() runs.
 */
public abstract class BaseFullScreenFragment extends BaseBackFragment {

    /**
     * @return the string resource id of the title
     */
    protected abstract int getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initTitleBar();
        setTitle(getTitle());
        initView();
        return mContentView;
    }
}
