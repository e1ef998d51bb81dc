/*
 * Lists the notices from message_list that are not yet read, in a fragment built on
 * BaseMainFragment. initView creates the backing list and the adapter before loadData runs, so the
 * network callback finds both ready. Row clicks do nothing. setData lets other code push a single
 * notice onto the top.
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
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class NoticeHistoryListFragment extends BaseMainFragment {
    public static final String TAG = "NoticeListFragment";

    private ListView mListView;
    private NoticeAdapter mAdapter;
    /**
     * Backing list given to the adapter; loadData appends to it and setData inserts at its head.
     */
    private List<BulletinBean> mDatas;

    public static NoticeHistoryListFragment newInstance() {
        Bundle args = new Bundle();

        NoticeHistoryListFragment fragment = new NoticeHistoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list");
    }

    @Override
    protected void initView() {
        // Created here, so setData called before initView would find it null and throw
        // NullPointerException.
        mDatas = new ArrayList<>();
        mListView = (ListView) findViewById(RUtil.id("sdk7477_list_view"));
        mAdapter = new NoticeAdapter(mDatas, _mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });
        loadData();
    }

    private void loadData() {
        HttpHelper.getInstance().message_list(_mActivity, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(final List<BulletinBean> datas) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the list unchanged, and notices that hasRead
                        // reports as read are skipped.
                        if (datas != null)
                            for (BulletinBean b : datas) {
                                if(!b.hasRead())
                                    mDatas.add(b);
                            }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            @Override
            public void onFailure(String msg) {
            }
        });
    }
    public void setData(BulletinBean bulletinBean){
        // Index 0 puts the pushed notice first; there is no check for a notice already in the
        // list.
        mDatas.add(0, bulletinBean);
        mAdapter.notifyDataSetChanged();
    }
}
