/*
 * Shows the successful pay records, one server page at a time. initView makes an empty list, binds
 * it to the adapter and the LoadListView, and asks for page 1. onLoad asks for the page after
 * mPage. Each reply is handled on the UI thread: records are appended to mDatas, the list that the
 * adapter and both callbacks share, and the empty text shows only while that list is empty.
 */
package com.lanrenia.sdk.ui.personal.payrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.PayRecordDetailAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值成功记录（status_type 1），分页加载，FailureRecordFragment 的孪生页。
 */
public class SuccessRecordFragment extends BaseBackFragment implements LoadListView.ILoadListener2 {
    private static final String TAG = "SuccessRecordFragment";
    private List<PayRecordDetailBean> mDatas;
    private LoadListView mListView;
    private PayRecordDetailAdapter mAdapter;
    /**
     * Last page that loaded successfully. If the first request fails it stays 1, so the next
     * onLoad asks for page 2.
     */
    private int mPage = 1;
    private TextView mEmptyView;

    public static SuccessRecordFragment newInstance() {
        Bundle args = new Bundle();
        SuccessRecordFragment fragment = new SuccessRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list2");
    }

    @Override
    protected void initView() {
        // initView builds a fresh list each time it runs. An adapter kept from an earlier view is
        // handed the new list instead of being rebuilt.
        mDatas = new ArrayList<>();
        mListView = (LoadListView) findViewById(RUtil.id("sdk7477_list_view"));
        mEmptyView = (TextView) findViewById(RUtil.id("sdk7477_tv_empty"));
        mListView.setInterface(this);
        if (mAdapter == null) {
            mAdapter = new PayRecordDetailAdapter(mDatas, _mActivity);
        } else {
            mAdapter.onDataChange(mDatas);
        }
        mListView.setAdapter(mAdapter);
        load(1);
    }

    @Override
    public void onLoad() {
        load(mPage + 1);
    }

    private void load(final int page) {
        HttpHelper.getInstance().get_pay_log(_mActivity, 1, page, new HttpCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onSuccess(final List<PayRecordDetailBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mPage changes only here, so a failed page is asked for again on the next
                        // onLoad. For example, with mPage 2, if load(3) fails, the next onLoad
                        // asks for 3 again.
                        mPage = page;
                        for (PayRecordDetailBean bean : list) {
                            // Each record is flagged as paid before it reaches the shared list, so
                            // the adapter receives them already flagged.
                            bean.setPaySuccess(true);
                        }
                        mDatas.addAll(list);
                        // The check is on the whole accumulated list, so an empty later page keeps
                        // earlier rows and hides the empty text.
                        mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                        mListView.loadComplete(); // also refreshes the adapter
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure keeps earlier rows and shows the empty text only when nothing
                        // has loaded yet.
                        if (mDatas.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        // Called on failure as well as success, so the list is told the request
                        // has finished either way.
                        mListView.loadComplete();
                    }
                });
            }
        });
    }
}
