/*
 * Full-screen red-packet page that shows header totals, three task lists (level, pay, invite), the
 * user's balance, the WeChat binding state and an activity countdown. openFragment() loads a new
 * instance built from the cached game role and then fires five static HTTP requests. Their
 * callbacks write into CacheHelper, or call notifyObserver() on some failures. update(type) then
 * reads the matching cache field on the UI thread and fills the related views. The page forces
 * portrait while it is alive and restores the previous orientation in onDestroy(), where it also
 * unregisters from the cache and stops the countdown timer.
 */
package com.lanrenia.sdk.ui.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.LevelTaskAdapter;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseFullScreenFragment;
import com.lanrenia.sdk.ui.dialog.ActivityRuleView;
import com.lanrenia.sdk.ui.dialog.BindWechatView;
import com.lanrenia.sdk.ui.dialog.TippingView;
import com.lanrenia.sdk.ui.invite.InviteView;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.ui.withdrawal.WithdrawalView;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.sdk.util.ViewUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RedPacketFragment extends BaseFullScreenFragment implements View.OnClickListener,
        Observer {
    public static final String TAG = RedPacketFragment.class.getSimpleName();
    /**
     * Holds the instance most recently built by newInstance(); onDestroy() sets it back to null.
     */
    private static RedPacketFragment fragment;
    private static final String ROLE_NAME = "role_name";
    private static final String SERVER_NAME = "server_name";
    private static final String ROLE_ID = "role_id";
    private static final String SERVER_ID = "server_id";

    private TextView mMemberTv;
    private TextView mMoneyTv;
    private TextView levelTaskTv;
    private TextView payTaskTv;
    private TextView userMoneyTv;
    private FrameLayout mInviteFl;
    private TextView endTimeTv;
    private Button  withdrawalBtn, tippingBtn;
    private ListView levelTaskLv, payTaskLv, inviteTaskLv;
    private List<RedPacketTask> levelTask;
    private List<RedPacketTask> payTask;
    private List<RedPacketTask> inviteTask;
    private TextView noTaskDataTv;
    private TextView inviteTaskTv;
    private TextView bindWechatTv;
    private ImageView activityRuleIv;
    private TextView moneyLogTv;

    /**
     * The orientation the host activity requested before this page forced portrait, so onDestroy()
     * can put it back.
     */
    private int defaultOrientation;

    public RedPacketFragment() {
        // Registering in the constructor means cache notifications can arrive as soon as the
        // instance exists; onDestroy() removes the registration.
        CacheHelper.getHelper().addObserver(this);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultOrientation = _mActivity.getRequestedOrientation();
        // The activity's orientation is only changed when it is not already portrait, and
        // onDestroy() applies the same check before restoring it.
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static RedPacketFragment newInstance(GameRoleInfo roleInfo) {

        Bundle args = new Bundle();
        // roleInfo must not be null. initView() reads the role and server names back from these
        // arguments, so the fragment needs to be created here.
        args.putString(ROLE_NAME,roleInfo.getGameRoleName());
        args.putString(SERVER_NAME,roleInfo.getServerName());
        args.putString(ROLE_ID,roleInfo.getGameRoleID());
        args.putString(SERVER_ID,roleInfo.getServerID());
        fragment = new RedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_repacket_page");
    }

    @Override
    protected void initView() {
        FrameLayout titleFl = (FrameLayout) findViewById(RUtil.id("sdk7477_head2_fl"));
        // The header container is forced to 60 dp, converted by ViewUtils.dip2px.
        titleFl.getLayoutParams().height = (int) ViewUtils.dip2px(_mActivity, 60);
        mTitle.setTextSize((int)ViewUtils.dip2px(_mActivity,8));
        mMemberTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_left"));
        mMoneyTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_right"));
        levelTaskLv = (ListView) findViewById(RUtil.id("level_task_lv"));
        payTaskLv = (ListView) findViewById(RUtil.id("pay_task_lv"));
        inviteTaskLv = (ListView) findViewById(RUtil.id("invite_task_lv"));
        noTaskDataTv = (TextView) findViewById(RUtil.id("none_task_data"));
        levelTaskTv = (TextView) findViewById(RUtil.id("level_task_tv"));
        payTaskTv = (TextView) findViewById(RUtil.id("pay_task_tv"));
        inviteTaskTv = (TextView) findViewById(RUtil.id("invite_task_tv"));
        withdrawalBtn = (Button) findViewById(RUtil.id("withdrawal_btn"));
        tippingBtn = (Button) findViewById(RUtil.id("redpacket_tipping_btn"));
        mInviteFl = (FrameLayout) findViewById(RUtil.id("redpacket_invite_friend_fl"));
        bindWechatTv = (TextView) findViewById(RUtil.id("bind_wechat_tv"));
        activityRuleIv = (ImageView) findViewById(RUtil.id("redpacket_activity_rule_iv"));
        userMoneyTv = (TextView) findViewById(RUtil.id("user_money_tv"));
        moneyLogTv = (TextView) findViewById(RUtil.id("money_log_tv"));
        endTimeTv = (TextView) findViewById(RUtil.id("endTimeTv"));
        TextView roleNameTv = (TextView) findViewById(RUtil.id("sdk7477_repacket_role_name"));
        TextView serverNameTv = (TextView) findViewById(RUtil.id("sdk7477_repacket_server_name"));
        // These strings come from the Bundle filled in newInstance(), so getArguments() must be
        // non-null here.
        roleNameTv.setText(getArguments().getString(ROLE_NAME));
        serverNameTv.setText(getArguments().getString(SERVER_NAME));
        // Listeners are attached only after every view field has been assigned, because onClick()
        // dereferences several of them.
        initEvent();
    }

    private void initEvent() {
        // All nine clickable views share this fragment as their listener and are told apart by id
        // in onClick().
        levelTaskTv.setOnClickListener(this);
        payTaskTv.setOnClickListener(this);
        inviteTaskTv.setOnClickListener(this);
        withdrawalBtn.setOnClickListener(this);
        mInviteFl.setOnClickListener(this);
        bindWechatTv.setOnClickListener(this);
        tippingBtn.setOnClickListener(this);
        activityRuleIv.setOnClickListener(this);
        moneyLogTv.setOnClickListener(this);
    }

    @Override
    protected int getTitle() {
        return RUtil.string("sdk7477_repacket_title");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            // Restores exactly the value saved in onCreate(), so a landscape or unspecified host
            // gets its own setting back.
            _mActivity.setRequestedOrientation(defaultOrientation);
        }
        CacheHelper.getHelper().removeObserver(this);
        fragment = null;
        // The timer exists only if the countdown was started in update() type 3, so it can still
        // be null here.
        if (activityTimer != null) {
            activityTimer.cancel();
        }
    }

    public static void openFragment(BaseFragmentActivity activity) {

        // The fragment is attached first and the requests are fired afterwards; their responses
        // may arrive in any order, and each one updates only its own part of the page through
        // update().
        activity.loadRootFragment(RUtil.id("sdk7477_fragment_container"), RedPacketFragment.newInstance(CacheHelper.getHelper().getGameRoleInfo()));
        getLevelTask(activity); // 等级任务
        getPayTask(activity); // 充值任务
        getPublishInfo(activity); // 头部信息
        getInviteListInfo(activity); // 邀请任务
        getWelfareInfo(activity); // 福利信息

    }

    public static void getPayTask(final Context context) {
        // Asks HttpHelper for the task list with argument 6. On success the list is cached as pay
        // tasks, which update() reads in its type 5 branch.
        HttpHelper.getInstance().getTaskList(context, 6, new HttpCallback<List<RedPacketTask>>() {
            @Override
            public void onSuccess(List<RedPacketTask> data) {
                Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                CacheHelper.getHelper().setPayTask(data);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                // A failure stores nothing but still calls notifyObserver(), so observers refresh
                // from whatever the cache already holds.
                CacheHelper.getHelper().notifyObserver();
            }
        });
    }

    public static void getLevelTask(final Context context) {

        // Asks HttpHelper for the task list with argument 2. On success the list is cached as
        // level tasks, which update() reads in its type 2 branch.
        HttpHelper.getInstance().getTaskList(context, 2, new HttpCallback<List<RedPacketTask>>() {
            @Override
            public void onSuccess(List<RedPacketTask> data) {
                Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                CacheHelper.getHelper().setLevelTask(data);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                CacheHelper.getHelper().notifyObserver();
            }
        });
    }

    private static void getWelfareInfo(final Activity activity) {
        // Called once from openFragment() and again after each level-task update.
        HttpHelper.getInstance().getWelfareInfo(activity, new HttpCallback<WelfareInfoBean>() {
            @Override
            public void onSuccess(WelfareInfoBean data) {

                CacheHelper.getHelper().setWelfareInfo(data);
            }

            @Override
            public void onFailure(String msg) {
                // A failure stores null, so update() type 3 finds no info and leaves the welfare
                // views unchanged.
                CacheHelper.getHelper().setWelfareInfo(null);
            }
        });
    }

    /**
     * 获取首页头部信息
     * @param activity
     */
    private static void getPublishInfo(final Activity activity) {

        // On success the header bean is cached; update() type 1 reads it to fill the player and
        // amount counters.
        HttpHelper.getInstance().getRedPacketPublishInfo(activity, new HttpCallback<RedPacketPublishBean>() {
            @Override
            public void onSuccess(RedPacketPublishBean data) {
                CacheHelper.getHelper().setmRedPacketPublishBean(data);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                CacheHelper.getHelper().notifyObserver();
            }
        });
    }

    /**
     * 获取邀请列表
     * @param activity
     */
    private static void getInviteListInfo(final Activity activity){

        HttpHelper.getInstance().inviteListInfo(activity, new HttpCallback<List<RedPacketTask>>() {
            @Override
            public void onSuccess(List<RedPacketTask> data) {
                Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                CacheHelper.getHelper().setInviteTask(data);
            }

            @Override
            public void onFailure(String msg) {
                // Unlike the other requests, an invite failure only logs and sends no
                // notification.
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
            }
        });
    }

    private void refresh() {
        super.onDestroy();
        if (data != null) {
            data = null;
        }
        if (fragment != null) {

            CacheHelper.getHelper().removeObserver(fragment);
            fragment = null;
        }
    }

    /**
     * The last header bean read in update() type 1, which the posted runnable reads when it builds
     * the counter text.
     */
    private RedPacketPublishBean data;
    /**
     * -1 means the countdown has not been set up yet, 0 means the activity is over, and a positive
     * value is the remaining time.
     */
    private int endTime = -1; // 活动截止时间（倒计时，毫秒）
    private Timer activityTimer; // 倒计时

    @Override
    public void update(final int type) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dispatches on the notification type: 1 for header totals, 2 for level tasks, 3
                // for welfare info, 5 for pay tasks and 8 for invite tasks. Any other type does
                // nothing here.
                if (type == 1) {

                    //发放信息
                    data = CacheHelper.getHelper().getmRedPacketPublishBean();
                    if (data == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, actionMember 120 shows "参与玩家120人".
                            mMemberTv.setText("参与玩家" + data.actionMember + "人");
                            mMoneyTv.setText("已发奖金" + data.getActionMoney() + "元");
                        }
                    });
                } else if (type == 2) {
                    //等级
                    levelTask = CacheHelper.getHelper().getLevelTask();
                    // A null or empty list leaves the current visibility alone. A non-empty one
                    // shows the level list and hides the no-data text, even if another tab is
                    // selected.
                    if (levelTask != null && levelTask.size() > 0) {
                        noTaskDataTv.setVisibility(View.GONE);
                        levelTaskLv.setVisibility(View.VISIBLE);
                        LevelTaskAdapter levelTaskAdapter = new LevelTaskAdapter(_mActivity, levelTask);
                        levelTaskLv.setAdapter(levelTaskAdapter);
                    }
                    // Each level-task update triggers a fresh welfare request, so the balance and
                    // countdown block is fetched again afterwards.
                    getWelfareInfo(_mActivity);
                } else if (type == 3) {
                    //福利信息
                    final WelfareInfoBean info = CacheHelper.getHelper().getWelfareInfo();
                    if (info != null) {
                        if (CacheHelper.getHelper().getWelfareInfo().isBindWeChat()) {
                            if (!TextUtils.isEmpty(info.name)) {
                                // A bound account's name is shown underlined through HTML, and the
                                // click listener is removed so tapping no longer opens the bind
                                // dialog. An empty name clears the text but keeps the listener.
                                bindWechatTv.setText(Html.fromHtml("<u>" + info.name + "</u>"));
                                bindWechatTv.setOnClickListener(null);
                            } else {
                                bindWechatTv.setText("");
                            }

                        }

                        userMoneyTv.setText(info.money + "");

                        // end_time 为毫秒值
                        if (endTime == -1) {
                            // A zero or negative end time marks the activity as ended right away,
                            // with no timer.
                            if (info.end_time <= 0) {
                                endTime = 0;
                                endTimeTv.setText("活动已经结束");
                            } else {

                                endTime = info.end_time;
                                // Milliseconds are turned into whole seconds by integer division,
                                // so 90500 ms is passed as 90.
                                endTimeTv.setText(TimeUtil.transformAllTime(info.end_time/1000));
                                activityTimer = new Timer();
                                // The first tick runs after one second and then repeats every
                                // second; each tick posts its view change to the UI thread.
                                activityTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each tick subtracts 1000. Starting from 2500: the
                                                // first tick gives 1500 and shows 1 second, the
                                                // second gives 500 and shows 0, and the third gives
                                                // -500 and shows 0 because integer division
                                                // truncates toward zero. The fourth tick finds
                                                // endTime not positive, shows the ended text and
                                                // cancels the timer.
                                                if (endTime > 0) {
                                                    endTime = endTime - 1000;
                                                    endTimeTv.setText(TimeUtil.transformAllTime(endTime/1000));
                                                } else {
                                                    endTimeTv.setText("活动已经结束");
                                                    activityTimer.cancel();
                                                }
                                            }
                                        });
                                    }
                                },1000, 1000);
                            }
                        }


                    }
                } else if (type == 5) {
                    // 充值任务
                    payTask = CacheHelper.getHelper().getPayTask();
                    // Unlike the level branch, this only sets the adapter; the pay list becomes
                    // visible when its tab is clicked.
                    if (payTask != null && payTask.size() > 0) {
                        LevelTaskAdapter payTaskAdapter = new LevelTaskAdapter(_mActivity, payTask);
                        payTaskLv.setAdapter(payTaskAdapter);
                    }
                } else if (type == 8) {
                    // 邀请
                    inviteTask = CacheHelper.getHelper().getInviteTask();
                    // Like the pay branch, this only sets the adapter; the invite list becomes
                    // visible when its tab is clicked.
                    if (inviteTask != null && inviteTask.size() > 0) {
                        LevelTaskAdapter inviteTaskAdapter = new LevelTaskAdapter(_mActivity, inviteTask);
                        inviteTaskLv.setAdapter(inviteTaskAdapter);
                    }

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The clicked id is compared with ids that RUtil resolves from resource names, so an
        // if-chain is used rather than a switch on constants.
        int vId = v.getId();

        if (vId == RUtil.id("level_task_tv")) {
            // Tab selection: the chosen tab gets the default font color and the checked
            // background, and the other two get grey and unchecked.
            levelTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_font_color")));
            payTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            inviteTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            levelTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_checked"));
            payTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            inviteTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            // resetList() hides all three lists and shows the no-data text; the chosen list is
            // shown again only if its data is non-empty, so an empty tab shows the placeholder.
            resetList();

            if (levelTask != null && levelTask.size() > 0) {
                levelTaskLv.setVisibility(View.VISIBLE);
                noTaskDataTv.setVisibility(View.GONE);
            }
        } else if (vId == RUtil.id("pay_task_tv")) {
            levelTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            payTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_font_color")));
            inviteTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            levelTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            payTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_checked"));
            inviteTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            resetList();

            if (payTask != null && payTask.size() > 0) {
                payTaskLv.setVisibility(View.VISIBLE);
                noTaskDataTv.setVisibility(View.GONE);
            }
        } else if (vId == RUtil.id("invite_task_tv")) {
            levelTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            payTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            inviteTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_font_color")));
            levelTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            payTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            inviteTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_checked"));
            resetList();
            if (inviteTask != null && inviteTask.size() > 0) {
                inviteTaskLv.setVisibility(View.VISIBLE);
                noTaskDataTv.setVisibility(View.GONE);
            }
        } else if (vId == RUtil.id("withdrawal_btn")) {

            // Each click builds and shows a new dialog instance; the dialog branches below work
            // the same way.
            new WithdrawalView(_mActivity).show();
        } else if (vId == RUtil.id("redpacket_invite_friend_fl")) {
            new InviteView(_mActivity).show();
        } else if (vId == RUtil.id("bind_wechat_tv")) {
            new BindWechatView(_mActivity).show();
        } else if (vId == RUtil.id("redpacket_tipping_btn")) {
            new TippingView(_mActivity).show();
        } else if (vId == RUtil.id("redpacket_activity_rule_iv")) {
            new ActivityRuleView(_mActivity).show();
        } else if (vId == RUtil.id("money_log_tv")){
            new MoneyLogView(_mActivity).show();
        }
    }

    /**
     * Returns the task area to its empty state, with every list hidden and only the no-data text
     * visible, before a tab decides what to show.
     */
    private void resetList() {
        levelTaskLv.setVisibility(View.GONE);
        payTaskLv.setVisibility(View.GONE);
        inviteTaskLv.setVisibility(View.GONE);
        noTaskDataTv.setVisibility(View.VISIBLE);
    }

}
