package com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;

/**
 * Hosts a stack of pages in one container: the root is added without a back stack entry, every
 * start() adds one. Back asks the top page first, then pops, then finishes on the last page.
 */
public class SupportActivity extends Activity {

    private int mContainerId;

    /**
     * Adds the root page. A container that already holds a page (the activity was recreated and
     * its fragments restored) is left as it is.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentById(containerId) == null) {
            fm.beginTransaction().add(containerId, (Fragment) toFragment, toFragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Pushes the page onto the container and hides the current one; back returns to it.
     */
    public void start(ISupportFragment toFragment) {
        Fragment top = getTopFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction()
                .add(mContainerId, (Fragment) toFragment, toFragment.getClass().getName());
        if (top != null) {
            ft.hide(top);
        }
        ft.addToBackStack(toFragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Replaces every page of the container with this one.
     */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentTransaction ft = getFragmentManager().beginTransaction()
                .replace(mContainerId, (Fragment) toFragment, toFragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(toFragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Pops the top page, or finishes when no pushed page is left.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        getFragmentManager().executePendingTransactions();
        Fragment top = getTopFragment();
        if (top instanceof ISupportFragment && ((ISupportFragment) top).onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Results of activities started from this activity (e.g. payment SDKs) go to the top page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment top = getTopFragment();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Fragment getTopFragment() {
        return mContainerId == 0 ? null : getFragmentManager().findFragmentById(mContainerId);
    }
}
