/*
 * Full-screen page, locked to portrait, that shows the number of red-packet participants and the
 * amount paid out. It fills in a fixed-text list of tasks. The fragment registers as a CacheHelper
 * observer in its constructor. openFragment loads a new instance as root and then requests the
 * publish info, which the success callback stores in CacheHelper. update reads that cached bean
 * and writes the two counts on the main thread. onDestroy restores the earlier orientation and
 * unregisters the observer.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.RedPackPublishAdapter;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseFullScreenFragment;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;

public class RedPacketPublishFrag extends BaseFullScreenFragment implements Observer {

    public static final  String                        TAG     = RedPacketPublishFrag.class.getSimpleName();
    private              TextView                      mMemberTv;
    private              TextView                      mMoneyTv;
    private              ListView                      mTaskList;
    /**
     * The orientation the activity requested before this page, kept so onDestroy can restore it.
     */
    private              int                           defaultOrientation;
    /**
     * Holds the instance made by the latest newInstance call; onDestroy clears it when that one
     * goes.
     */
    private static       RedPacketPublishFrag          fragment;
    private              RedPacketPublishBean          data;

    public RedPacketPublishFrag() {
        // Registering here, not in onCreate, means the instance can receive updates before its
        // views exist. onDestroy removes it.
        CacheHelper.getHelper().addObserver(this);
    }

    public static RedPacketPublishFrag newInstance() {
        Bundle bundle = new Bundle();
        fragment = new RedPacketPublishFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultOrientation = _mActivity.getRequestedOrientation();
        // Portrait is forced only when the activity was not already portrait. onDestroy applies
        // the same check, so an activity that was already portrait is left untouched.
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_repacket_publish");
    }

    @Override
    protected void initView() {
        FrameLayout fl = (FrameLayout) findViewById(RUtil.id("sdk7477_head2_fl"));
        // The header is resized to 60dp, converted to pixels for the layout params.
        fl.getLayoutParams().height =(int) ViewUtils.dip2px(_mActivity,60);
        mTitle.setTextSize((int) ViewUtils.dip2px(_mActivity,8));

        mMemberTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_left"));
        mMoneyTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_right"));
        // Covers the case where update stored data before the view was built. Otherwise the text
        // is filled when update runs.
        if (data != null) {
            mMemberTv.setText("参与玩家" + data.actionMember + "人");
            mMoneyTv.setText("已发奖金" + data.getActionMoney() + "元");
        }

        mTaskList = (ListView) findViewById(RUtil.id("sdk7477_repacket_publish_lv"));
        // The list content is fixed text passed to the adapter, not server data.
        RedPackPublishAdapter adapter = new RedPackPublishAdapter(_mActivity, "888元", "注册即送，奖励888元（新手专享）");
        mTaskList.setAdapter(adapter);
    }

    @Override
    protected int getTitle() {
        return RUtil.string("sdk7477_repacket_title");
    }

    /**
     * The fragment is loaded first and registers itself as an observer while it is being
     * constructed. Only then is the request sent, so the stored result can reach it.
     */
    public static void openFragment(final BaseFragmentActivity activity) {
        activity.loadRootFragment(RUtil.id("sdk7477_fragment_container"), newInstance());
        getPublishInfo(activity);
    }

    private static void getPublishInfo(final Activity activity) {
        HttpHelper.getInstance().getRedPacketPublishInfo(activity, new HttpCallback<RedPacketPublishBean>() {
            @Override
            public void onSuccess(RedPacketPublishBean redPacketPublishBean) {
                CacheHelper.getHelper().setmRedPacketPublishBean(redPacketPublishBean);
            }

            @Override
            public void onFailure(String message) {
                LogUtils.i("onFailure() called with: message = [" + message + "]");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            _mActivity.setRequestedOrientation(defaultOrientation);
        }
        if (data != null) {
            data = null;
        }
        CacheHelper.getHelper().removeObserver(this);
        // The static field is cleared only while it still refers to this instance, so a newer
        // instance made by newInstance keeps its reference.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void update(int type) {
        data = CacheHelper.getHelper().getmRedPacketPublishBean();
        // A local copy pins the bean read now, so the posted runnable is unaffected if onDestroy
        // later clears data.
        final RedPacketPublishBean bean = data;
        if (bean != null) {
            // A zero-delay post to the main looper moves the view updates onto the UI thread,
            // whatever thread the notification arrived on.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMemberTv.setText("参与玩家" + bean.actionMember + "人");
                    mMoneyTv.setText("已发奖金" + bean.getActionMoney() + "元");
                }
            }, 0);

        }
    }
}
