/*
 * Shows failed payment records page by page in a LoadListView, with an empty view. initView resets
 * the list and the page counter, builds or reuses the adapter, and fetches page 1. onLoad is
 * called by the list as its ILoadListener2 and fetches the next page. Every fetched record passes
 * through convert, which flags it as not successful before it is shown. A record's callback opens
 * SDKActivity on a web page at the customer-service URL from CacheHelper.
 */
package com.lanrenia.sdk.ui.personal.payrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.adapter.PayRecordDetailAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class FailureRecordFragment extends BaseBackFragment implements LoadListView.ILoadListener2 {
    private static final String TAG = "FailureRecordFragment";
    /**
     * Rows shown by the adapter, filled by loadLists and onLoad.
     */
    private List<PayRecordDetailBean> mDatas;
    private LoadListView mListView;
    private PayRecordDetailAdapter mAdapter;
    /**
     * mPage is the last page loaded. It starts at 1, and initView sets it back to 1, because
     * loadLists always fetches page 1.
     */
    private int mPage = 1;
    private TextView mEmptyView;

    public static FailureRecordFragment newInstance() {
        Bundle args = new Bundle();

        FailureRecordFragment fragment = new FailureRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list2");
    }

    @Override
    protected void initView() {
        // A fresh list each time the view is built, so rows from an earlier view do not carry
        // over.
        mDatas = new ArrayList<>();
        mPage = 1;
        mListView = (LoadListView) findViewById(RUtil.id("sdk7477_list_view"));
        mEmptyView = (TextView) findViewById(RUtil.id("sdk7477_tv_empty"));
        // Registers this fragment so the list calls onLoad when it wants more rows.
        mListView.setInterface(this);
        // The adapter can outlive the view; when it already exists, onDataChange hands it the new
        // list.
        if (mAdapter == null) {
            mAdapter = new PayRecordDetailAdapter(mDatas, _mActivity);
        } else {
            mAdapter.onDataChange(mDatas);
        }
        mListView.setAdapter(mAdapter);
        mAdapter.setCallBack(new PayRecordDetailAdapter.CallBack() {
            @Override
            public void clicked(int position) {
                Intent intent = new Intent(_mActivity, SDKActivity.class);
                // The extras select the web theme, mark the screen not cancelable and name the
                // WebFragment tag; the bundle carries the page URL and title.
                intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle bundle = new Bundle();
                // The position is not used, so every row opens the same customer-service page.
                bundle.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_url());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadLists();
    }

    private void loadLists() {
        // Passes 2 as get_pay_log's second argument, the same as onLoad, and always requests page
        // 1.
        HttpHelper.getInstance().get_pay_log(_mActivity, 2, 1, new HttpCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onSuccess(final List<PayRecordDetailBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDatas.addAll(convert(list));
                        mAdapter.notifyDataSetChanged();
                        // The empty view is only changed here when records arrived; an empty
                        // result leaves it as the layout set it.
                        if (!mDatas.isEmpty()) {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty view is shown on failure only when no rows are listed.
                        if (mDatas.isEmpty())
                            mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    /**
     * Sets the flag on each bean in place and copies the same objects into a new list: three
     * fetched records give a list of those three, each with paySuccess false.
     */
    private List<PayRecordDetailBean> convert(List<PayRecordDetailBean> list) {
        List<PayRecordDetailBean> result = new ArrayList<>();
        for (PayRecordDetailBean bean : list) {
            bean.setPaySuccess(false);
            result.add(bean);
        }
        return result;
    }

    @Override
    public void onLoad() {
        // mPage advances only on success, so a failed page is asked for again: with mPage at 1,
        // page 2 is requested, and after a failure the next load requests page 2 again.
        final int loadPage = mPage + 1;
        HttpHelper.getInstance().get_pay_log(_mActivity, 2, loadPage, new HttpCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onSuccess(final List<PayRecordDetailBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPage = loadPage;
                        mDatas.addAll(convert(list));

                        // Always-scroll transcript mode and stacking from the bottom keep the view
                        // at the end, where the new rows were appended.
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        mListView.setStackFromBottom(true);
                        // Called on both success and failure so the list leaves its loading state.
                        mListView.loadComplete();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.loadComplete();

                    }
                });
            }
        });
    }
}
