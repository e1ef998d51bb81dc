/*
 * Pages a ListView. When scrolling stops with the last row on screen, it shows a centred footer
 * and calls the listener's onLoad(); later stops do nothing until loadComplete() hides the footer
 * and refreshes the adapter. mLoading is set in the scroll callback and cleared in loadComplete(),
 * and it is what keeps onLoad() from firing twice.
 */
package com.lanrenia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for the next page when scrolled to its end: it shows a footer and calls
 * onLoad() once, until loadComplete().
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface ILoadListener2 {
        void onLoad();
    }

    private final TextView mFooter;
    private ILoadListener2 mListener;
    private boolean mLoading;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setText("加载中...");
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 24, 0, 24);
        mFooter.setVisibility(View.GONE);
        addFooterView(mFooter, null, false);
        // A ListView holds one scroll listener, so a caller who sets another one turns paging off.
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener2 listener) {
        mListener = listener;
    }

    /**
     * Hides the footer, shows the rows added meanwhile and re-arms loading.
     */
    public void loadComplete() {
        mLoading = false;
        mFooter.setVisibility(View.GONE);
        ListAdapter adapter = getAdapter();
        // Adding the footer makes the list wrap the caller's adapter, so the wrapped adapter is
        // the one to notify; adapters not derived from BaseAdapter are not refreshed.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the footer, so with 20 data rows this fires only when position 20,
        // the footer slot, is the last visible one.
        if (scrollState == SCROLL_STATE_IDLE && !mLoading && mListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            mLoading = true;
            mFooter.setVisibility(View.VISIBLE);
            mListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
