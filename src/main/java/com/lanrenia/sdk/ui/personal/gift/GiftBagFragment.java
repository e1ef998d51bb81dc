/*
 * Lists gift cards in three tabs and lets the user claim a card or copy its code. switchTab
 * records the tab in mTab, recolours the tabs, clears mDatas and loads page 1. load picks the
 * request for the tab, and its callback appends results on the UI thread only if the tab has not
 * changed in the meantime. The list's load-more hook calls onLoad, which pages only the mine tab.
 * Each row's button either copies an existing code or claims the card, and a successful claim
 * reloads the current tab from page 1.
 */
package com.lanrenia.sdk.ui.personal.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包: three tabs, the gift list (card_list), my gifts (card_log, paged) and VIP gifts
 * (vip_gift_list, shown to VIP users only). Claiming copies the returned code.
 */
public class GiftBagFragment extends BaseBackFragment implements View.OnClickListener, LoadListView.ILoadListener2 {

    public static final String TAG = GiftBagFragment.class.getSimpleName();
    /**
     * The tab constants also serve as indexes into mTabs, so the order of the views built in
     * initView must be all, mine, VIP.
     */
    private static final int TAB_ALL = 0, TAB_MINE = 1, TAB_VIP = 2;
    /** "type" sent with get_card / get_vip_bag: 1 = 领取. */
    private static final String GET_TYPE = "1";

    /**
     * One backing list shared by all tabs. Each tab switch clears it, and each successful load
     * appends to it.
     */
    private final List<CardBean> mDatas = new ArrayList<>();
    private GiftAdapter mAdapter;
    private LoadListView mListView;
    private TextView mEmptyTv;
    private TextView[] mTabs;
    private int mTab;
    /**
     * The last page that loaded successfully, not the last one requested; it advances only in
     * onSuccess.
     */
    private int mPage = 1;

    public static GiftBagFragment newInstance() {
        Bundle args = new Bundle();
        GiftBagFragment fragment = new GiftBagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_gift_bag");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_gift_title"));
        mTabs = new TextView[]{(TextView) findViewById(RUtil.id("gift_tab_all")),
                (TextView) findViewById(RUtil.id("gift_tab_mine")), (TextView) findViewById(RUtil.id("gift_tab_vip"))};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // The VIP tab is hidden for non-VIP users, so only VIP users can open it. Its visibility
        // is fixed when the view is built.
        mTabs[TAB_VIP].setVisibility(CacheHelper.getHelper().getmUserInfo().getIs_reach_vip() ? View.VISIBLE : View.GONE);
        mEmptyTv = (TextView) findViewById(RUtil.id("gift_empty_tv"));
        mListView = (LoadListView) findViewById(RUtil.id("gift_list_lv"));
        mListView.setInterface(this);
        mAdapter = new GiftAdapter();
        mListView.setAdapter(mAdapter);
        switchTab(TAB_ALL);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity; the matching index is the tab constant.
        for (int i = 0; i < mTabs.length; i++) {
            if (v == mTabs[i]) {
                switchTab(i);
            }
        }
    }

    private void switchTab(int tab) {
        mTab = tab;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(_mActivity.getResources().getColor(RUtil.color(i == tab ? "sdk7477_base_theme_color" : "sdk7477_default_grey_font_color")));
        }
        // Clearing and notifying before the request keeps the previous tab's rows from showing, or
        // being clicked, under the new tab.
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 1;
        load(1);
    }

    private void load(final int page) {
        // The tab is captured when the request is made, and the callback drops any response for an
        // earlier tab. For example, switching from mine to all before card_log answers discards
        // those rows.
        final int tab = mTab;
        HttpCallback<List<CardBean>> callback = new HttpCallback<List<CardBean>>() {
            @Override
            public void onSuccess(final List<CardBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tab != mTab) {
                            return;
                        }
                        // For example, on the mine tab after page 1, load-more requests page 2,
                        // and mPage becomes 2 only if that succeeds. A failure leaves it at 1, so
                        // the next load-more asks for page 2 again.
                        mPage = page;
                        if (list != null) {
                            mDatas.addAll(list);
                        }
                        showList();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure nothing is appended, but showList still ends the loading
                        // state and updates the empty label.
                        if (tab == mTab) {
                            showList();
                        }
                    }
                });
            }
        };
        String auth = CacheHelper.getHelper().getCurrentAuth();
        // Only card_log takes a page number; the all and VIP lists are fetched in one request.
        if (tab == TAB_MINE) {
            HttpHelper.getInstance().card_log(_mActivity, auth, page, callback);
        } else if (tab == TAB_VIP) {
            HttpHelper.getInstance().vip_gift_list(_mActivity, auth, callback);
        } else {
            HttpHelper.getInstance().card_list(_mActivity, auth, callback);
        }
    }

    private void showList() {
        mListView.loadComplete(); // also refreshes the adapter
        // The empty label reflects all rows accumulated so far, not just the last page.
        mEmptyTv.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoad() {
        // Only "my gifts" is paged.
        if (mTab == TAB_MINE) {
            load(mPage + 1);
        } else {
            // The other tabs have no further pages, so the loading state is ended at once.
            mListView.loadComplete();
        }
    }

    private void copyCode(String code) {
        ClipboardUtil.put(_mActivity, code);
        showToast("礼包码已复制：" + code);
    }

    private void claim(CardBean card) {
        HttpCallback<CardBean> callback = new HttpCallback<CardBean>() {
            @Override
            public void onSuccess(final CardBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && !TextUtils.isEmpty(data.getCode())) {
                            copyCode(data.getCode());
                        } else {
                            showToast("领取成功");
                        }
                        // Reloads the current tab from page 1, so the list is fetched again after
                        // a claim.
                        switchTab(mTab);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // Falls back to a generic failure text when the message is empty.
                showToast(TextUtils.isEmpty(msg) ? "领取失败" : msg);
            }
        };
        String auth = CacheHelper.getHelper().getCurrentAuth();
        // The current tab, not the card, decides between the VIP and the normal claim request;
        // both send GET_TYPE.
        if (mTab == TAB_VIP) {
            HttpHelper.getInstance().getVipBag(_mActivity, auth, card.getId(), GET_TYPE, callback);
        } else {
            HttpHelper.getInstance().getcard(_mActivity, auth, card.getId(), GET_TYPE, callback);
        }
    }

    /**
     * Reads mDatas directly; row positions map one to one onto list indexes, and the item id is
     * the position.
     */
    class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The texts and the button listener are all set again below, so a
            // reused row never keeps another card's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(_mActivity).inflate(RUtil.layout("sdk7477_item_gift"), parent, false);
            }
            final CardBean card = mDatas.get(position);
            ((TextView) convertView.findViewById(RUtil.id("gift_name_tv"))).setText(card.getName());
            TextView contentTv = (TextView) convertView.findViewById(RUtil.id("gift_content_tv"));
            // A card that already has a code shows it and offers copy; any other card shows its
            // content and offers claim.
            final boolean hasCode = !TextUtils.isEmpty(card.getCode());
            contentTv.setText(hasCode ? "礼包码：" + card.getCode() : card.getContent());
            Button btn = (Button) convertView.findViewById(RUtil.id("gift_btn"));
            btn.setText(hasCode ? "复制" : "领取");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCode) {
                        copyCode(card.getCode());
                    } else {
                        claim(card);
                    }
                }
            });
            return convertView;
        }
    }
}
