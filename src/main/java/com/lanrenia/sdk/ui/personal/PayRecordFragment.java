/*
 * Shows the current account's payment history in a list. initView builds the empty list and its
 * adapter, and onActivityCreated then fetches the records with the cached auth and fills the list
 * on the UI thread. The empty-state view stays hidden until a response arrives. It is shown when
 * the server returns no records or when the request fails.
 */
package com.lanrenia.sdk.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.PayRecordBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.PayRecordAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付记录
 *
 */
public class PayRecordFragment extends BaseBackFragment {

    public static final String TAG = "PayRecordFragment";
    private ListView mListView;
    /**
     * Records shown by the list. This list is filled only by appending the server response to it.
     */
    private List<PayRecordBean> mData;
    private PayRecordAdapter mAdapter;//展示支付记录
    private View sdk7477_tv_empty;

    public static PayRecordFragment newInstance() {
        Bundle args = new Bundle();
        PayRecordFragment fragment = new PayRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_personal_pay_record");
    }

    @Override
    protected void initView() {
        mData = new ArrayList<>();
        initTitleBar();
        setTitle(RUtil.string("sdk7477_pay_record"));
        mListView = (ListView) findViewById(RUtil.id("sdk7477_frag_pay_record_list"));
        sdk7477_tv_empty = findViewById(RUtil.id("sdk7477_tv_empty"));
        mAdapter = new PayRecordAdapter(mData, _mActivity);
        // Hidden at start so the empty message does not flash while the records are loading.
        sdk7477_tv_empty.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        HttpHelper.getInstance().get_pay_record(_mActivity, CacheHelper.getHelper().getCurrentAuth(),
                new HttpCallback<List<PayRecordBean>>() {
                    @Override
                    public void onSuccess(final List<PayRecordBean> records) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Records are appended rather than replacing earlier entries, and
                                // then the adapter is told to redraw.
                                mData.addAll(records);
                                mAdapter.notifyDataSetChanged();
                                hideLoading();
                                // An empty response still counts as success: the list stays empty
                                // and the placeholder appears.
                                if (records.isEmpty()) {
                                    sdk7477_tv_empty.setVisibility(View.VISIBLE);
                                } else {
                                    sdk7477_tv_empty.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the error message is shown as a toast, and the
                                // placeholder is shown in place of the list.
                                showToast(msg);
                                hideLoading();
                                sdk7477_tv_empty.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
        );
    }

}
