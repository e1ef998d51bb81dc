/*
 * Shows a notice list backed by the list held by PublicFunHelper, loading it only when that list
 * is null or empty and otherwise reusing it. Tapping a row fetches that notice's detail over HTTP
 * and shows it in a dialog. It also marks the row read and appends the notice's id to a persisted
 * string of read ids. Later refreshes only call notifyDataSetChanged on the one adapter built in
 * initView; no new adapter is made. The empty view starts hidden and is shown only when loading
 * ends with no notices or with an error.
 */
package com.lanrenia.sdk.ui.personal.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.NoticeAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

public class NoticeFragment extends BaseBackFragment {
    public static final String TAG = NoticeFragment.class.getSimpleName();


    private ListView mListView;
    private NoticeAdapter mAdapter;
    /**
     * Empty-state view; initView hides it first, then loadData decides whether to show it.
     */
    View sdk7477_tv_empty;

    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();

        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_notice");
    }

    @Override
    protected void initView() {
        // mTitle and mIvClose are assigned here but declared in the base class.
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        sdk7477_tv_empty = findViewById(RUtil.id("sdk7477_tv_empty"));
        mTitle.setText(RUtil.string("sdk7477_notice"));
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does the same as a system back press.
                _mActivity.onBackPressed();
            }
        });
        // Hidden until loadData knows whether there are any notices.
        sdk7477_tv_empty.setVisibility(View.GONE);
        mListView = (ListView) findViewById(RUtil.id("sdk7477_list_view"));
        // The adapter is given the list from PublicFunHelper, the same one the click handler
        // indexes by position.
        mAdapter = new NoticeAdapter(PublicFunHelper.getInstance().getmNoticeDatas(), _mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The row position picks the msg_id from the shared list here and, in the callback, the
                // adapter item. Both must keep the same order for the read mark to hit the tapped
                // notice.
                HttpHelper.getInstance().message_detail(getContext(), CacheHelper.getHelper().getCurrentAuth(), PublicFunHelper.getInstance().getmNoticeDatas().get(position).getMsg_id(), new HttpCallback<BulletinBean>() {
                    @Override
                    public void onSuccess(final BulletinBean bean) {
                        // Posted with runOnUiThread because it shows a dialog and touches the
                        // adapter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.getInstance().showNoticeDialog(_mActivity, bean);
                                ((BulletinBean) mAdapter.getItem(position)).setHas_read("1");
                                // Read ids are one string joined with "&&&": with nothing saved,
                                // tapping id "a" saves "a"; tapping "b" next saves "a&&&b".
                                // Tapping the same notice again appends its id again.
                                String ids = SPUtil.get(_mActivity, "NOTICE_READED_IDS", "");
                                SPUtil.save(_mActivity, "NOTICE_READED_IDS", TextUtils.isEmpty(ids) ?
                                        ((BulletinBean) mAdapter.getItem(position)).getMsg_id() : ids + "&&&" + ((BulletinBean) mAdapter.getItem(position)).getMsg_id());
                                // Redraws so the tapped row shows its new read state.
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure no dialog appears and the row stays unread; only a
                                // short toast is shown.
                                ToastUtil.showShort(getContext(), "公告获取失败");
                            }
                        });
                    }
                });
            }
        });
        loadData();
    }


    private void loadData() {
        // The fetch happens only when the shared list is null or empty, so a list that already has
        // notices is reused as is and not refreshed from here.
        if(PublicFunHelper.getInstance().getmNoticeDatas() == null || PublicFunHelper.getInstance().getmNoticeDatas().isEmpty()){
            PublicFunHelper.getInstance().loadNoticeDatas(getContext(), new PublicFunHelper.PublicResultCallBack() {
                @Override
                public void onSuccess() {
                    // The adapter is notified before the list is checked, so the rows update
                    // whichever branch follows.
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    if(PublicFunHelper.getInstance().getmNoticeDatas() != null && !PublicFunHelper.getInstance().getmNoticeDatas().isEmpty()){
                        sdk7477_tv_empty.setVisibility(View.GONE);
                    }else{
                        // The load succeeded but returned no notices.
                        sdk7477_tv_empty.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onError() {
                    hideLoading();
                    // An error shows the same empty view as an empty result.
                    sdk7477_tv_empty.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStart() {

                }
            });
        }else{
            sdk7477_tv_empty.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }
}
