/*
 * Gives every SDK page the same lifecycle: onCreateView inflates the subclass layout into
 * mContentView and then calls initView, so subclasses bind their views inside initView through the
 * typed findViewById. The other members are helpers built on the hosting activity held in
 * _mActivity: sibling navigation, a progress dialog, short toasts, and permission checks and
 * requests.
 */
package com.lanrenia.sdk.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

/**
 * Base of every SDK page: inflates getLayoutId(), then calls initView(). showLoading, hideLoading
 * and showToast may be called from any thread.
 */
public abstract class BaseMainFragment extends SupportFragment {

    /**
     * Header views for pages that bind their own header (PayFragment).
     */
    protected TextView title;
    protected View close;
    protected View mContentView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the container attaches the returned view itself.
        mContentView = inflater.inflate(getLayoutId(), container, false);
        // initView runs after mContentView is set, so findViewById already works inside it.
        initView();
        return mContentView;
    }

    protected View getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Unchecked cast: the caller's declared type decides T, and a mismatch surfaces as a
        // ClassCastException at the assignment. It needs mContentView, so it only works from
        // initView on.
        return (T) mContentView.findViewById(id);
    }

    /**
     * Switches to a sibling page (login ↔ register); back returns to this one.
     */
    protected void startBrotherFragment(ISupportFragment toFragment) {
        start(toFragment);
    }

    protected void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current message
        // instead of immediately.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected void showLoading() {
        DialogHelper.getInstance().showProgress(_mActivity, "加载中");
    }

    protected void hideLoading() {
        DialogHelper.getInstance().hideProgress();
    }

    protected void showToast(String message) {
        ToastUtil.showShort(_mActivity, message);
    }

    protected boolean checkPermission(String permission) {
        return _mActivity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean checkPermissions(String[] permissions) {
        // Stops at the first denied permission; an empty array returns true.
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer arrives in onRequestPermissionsResult with request code 15.
     */
    protected void requestPermission(final String... permissions) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted so that requestPermissions is called on the main thread.
                requestPermissions(permissions, 15);
            }
        });
    }
}
