/*
 * Lists the fund cards that PublicFunHelper holds. initView binds the adapter to mCards and calls
 * refresh. refresh shows the loading state, asks the helper to fetch wallet data, and on success
 * or error alike hides the loading state and calls loadData. loadData copies the helper's current
 * card_data into mCards, so the list shows whatever the helper last kept. refresh runs again each
 * time the fragment is shown after being hidden.
 */
package com.lanrenia.sdk.ui.personal.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.ui.adapter.WalletAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：基金卡列表，数据来自 PublicFunHelper.getWalletData。
 */
public class WalletFragment extends BaseBackFragment {

    public static final String TAG = "WalletFragment";
    /**
     * Final list that the adapter holds by reference, so loadData must clear and refill it rather
     * than replace it.
     */
    private final List<WalletBean.CardDataBean> mCards = new ArrayList<>();
    private WalletAdapter mAdapter;
    private View mEmptyView;

    public static WalletFragment newInstance() {
        Bundle args = new Bundle();
        WalletFragment fragment = new WalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_wallet");
    }

    @Override
    protected void initView() {
        initTitleBar();
        mTitle.setText("我的钱包");
        mEmptyView = findViewById(RUtil.id("sdk7477_tv_empty"));
        mAdapter = new WalletAdapter(mCards, _mActivity, this);
        ((ListView) findViewById(RUtil.id("sdk7477_wallet_list"))).setAdapter(mAdapter);
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 从购买页返回时重新拉取
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        showLoading();
        PublicFunHelper.getInstance().getWalletData(_mActivity, new PublicFunHelper.PublicResultCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                hideLoading();
                loadData();
            }

            // An error still calls loadData, so the list shows whatever the helper holds at that
            // moment, which may be earlier data or nothing.
            @Override
            public void onError() {
                hideLoading();
                loadData();
            }
        });
    }

    /**
     * 用 PublicFunHelper 中的钱包数据刷新列表（它的回调已在 UI 线程）。
     */
    public void loadData() {
        WalletBean bean = PublicFunHelper.getInstance().getWalletBean();
        mCards.clear();
        // A null bean or null card_data leaves the list empty, and the empty view then shows.
        if (bean != null && bean.getCard_data() != null) {
            mCards.addAll(bean.getCard_data());
        }
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mCards.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
