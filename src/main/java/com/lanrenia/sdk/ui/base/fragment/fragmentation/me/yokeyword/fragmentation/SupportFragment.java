package com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;

/**
 * A page of SupportActivity. Child pages (tabs) live in the child fragment manager, tagged by
 * class name.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    /**
     * Set in onAttach, so it is usable from onCreate on.
     */
    protected SupportActivity _mActivity;
    private ISupportFragment[] mChildren;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = (SupportActivity) activity;
    }

    /**
     * Pushes a page onto the activity's stack.
     */
    public void start(ISupportFragment toFragment) {
        _mActivity.start(toFragment);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /**
     * Adds the child pages to the container and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... children) {
        mChildren = children;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < children.length; i++) {
            Fragment child = (Fragment) children[i];
            ft.add(containerId, child, child.getClass().getName());
            if (i != showPosition) {
                ft.hide(child);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows one child page and hides another; with hide null, hides every other page loaded by
     * loadMultipleRootFragment.
     */
    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show((Fragment) show);
        if (hide != null) {
            ft.hide((Fragment) hide);
        } else if (mChildren != null) {
            for (ISupportFragment child : mChildren) {
                if (child != show) {
                    ft.hide((Fragment) child);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }
}
