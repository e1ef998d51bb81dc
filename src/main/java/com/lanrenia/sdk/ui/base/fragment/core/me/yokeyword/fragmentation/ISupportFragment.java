package com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation;

/**
 * A page that SupportActivity stacks in its container. Every implementation is an
 * android.app.Fragment.
 */
public interface ISupportFragment {

    /**
     * Asked first when back is pressed while this page is on top.
     *
     * @return true if the page consumed back and stays
     */
    boolean onBackPressedSupport();
}
