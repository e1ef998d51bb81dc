/*
 * Shows unread notices from message_list, with a loading indicator during the request and a toast
 * with the server's message on failure. Tapping a row marks that notice read and removes it, so
 * the list shrinks as the user reads. The same read filter is used as in
 * NoticeHistoryListFragment, but here the list lives behind a back-style fragment.
 */
package com.lanrenia.sdk.ui.personal.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.NoticeAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment extends BaseBackFragment {
    public static final String TAG = NoticeListFragment.class.getSimpleName();

    private ListView mListView;
    private NoticeAdapter mAdapter;
    /**
     * Backing list shared with the adapter; filled by loadData and shrunk by row taps.
     */
    private List<BulletinBean> mDatas;

    public static NoticeListFragment newInstance() {
        Bundle args = new Bundle();

        NoticeListFragment fragment = new NoticeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list");
    }

    @Override
    protected void initView() {
        mDatas = new ArrayList<>();
        mListView = (ListView) findViewById(RUtil.id("sdk7477_list_view"));
        mAdapter = new NoticeAdapter(mDatas, _mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((BulletinBean) mAdapter.getItem(position)).setHas_read("1");
                NoticeFragment fragment = (NoticeFragment) getParentFragment();
                // Removing by the tapped position matches the right notice only while the
                // adapter's rows follow mDatas in order.
                mDatas.remove(position);
                mAdapter.notifyDataSetChanged();

            }
        });
        loadData();
    }

    private void loadData() {
        // Both callbacks below call hideLoading, so the indicator ends on success and on failure.
        showLoading();
        HttpHelper.getInstance().message_list(_mActivity, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(final List<BulletinBean> datas) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (datas != null)
                            for (BulletinBean b : datas) {
                                // Read notices are dropped, and the rest are appended in server
                                // order.
                                if(!b.hasRead())
                                    mDatas.add(b);
                            }
                        mAdapter.notifyDataSetChanged();
                        hideLoading();
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The server's message is shown as is.
                        NoticeListFragment.this.showToast(msg);
                    }
                });
            }
        });
    }
}
