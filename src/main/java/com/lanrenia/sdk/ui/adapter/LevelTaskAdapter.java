/*
 * Shows a list of RedPacketTask rows whose button follows task.status: 1 counts down left_time, 2
 * offers a claim, 3 marks it claimed. Each ViewHolder may own a java.util.Timer that ticks once a
 * second on a background thread. Each tick posts UI work through runOnUiThread, which shares one
 * main-looper Handler with the toasts. Tapping a claimable row stores its position in targetPos
 * and calls either directWithdrawal or getTaskReward, depending on is_direct_drawal. Both success
 * callbacks then read tasks.get(targetPos).type to pick which RedPacketFragment list to reload.
 */
package com.lanrenia.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 升级任务列表
 */
public class LevelTaskAdapter extends BaseAdapter {
	private List<RedPacketTask> tasks;

	private Handler mHandler;
	private Context mContext;

	/**
	 * The position of the last tapped claim button. The reward callbacks read it when the reply
	 * arrives, so a second tap before then replaces it.
	 */
	private int targetPos;

	public LevelTaskAdapter(Context context, List<RedPacketTask> taskList){
		super();
		tasks = taskList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public RedPacketTask getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RedPacketTask task = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_repacket_home"), null);
			viewHolder.coinTv = (TextView) convertView.findViewById(RUtil.id("taks_item_coin_tv"));
			viewHolder.desTv = (TextView) convertView.findViewById(RUtil.id("taks_item_des_tv"));
			viewHolder.taskBtn = (Button) convertView.findViewById(RUtil.id("taks_item_btn"));
			viewHolder.directWithdrawalLl = (LinearLayout) convertView.findViewById(RUtil.id("direct_withdrawal_ll"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only status 2 sets a new listener, so a recycled row must lose the one left by its
		// previous task.
		viewHolder.taskBtn.setOnClickListener(null);
		// A holder's timer counts down the task it was started for: bound to another task, it stops.
		if (viewHolder.timer != null && viewHolder.countdownTask != task) {
			viewHolder.timer.cancel();
			viewHolder.timer = null;
			viewHolder.isTimerFinish = false;
		}

		// Status values other than 1, 2 or 3 leave the button as the recycled row had it.
		if (task.status == 1) {
			viewHolder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg3"));
			// Set when this holder's own countdown reached zero. The reset above clears it once
			// the holder is bound to a different task.
			if (viewHolder.isTimerFinish) {
				viewHolder.taskBtn.setText(String.format("00:00:00"));
			}

			viewHolder.taskBtn.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_base_theme_color")));

			// A left_time of 0 means no countdown, and the row shows a grey pending label instead.
			// A finished countdown also writes 0 here, so the next rebind of that task takes this
			// branch.
			if (task.left_time == 0) {
				viewHolder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg1"));
				viewHolder.taskBtn.setText(("待完成"));
				viewHolder.taskBtn.setTextColor(
						mContext.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
			} else {
				// A holder gets one Timer per task, created from the left_time of the task it is
				// bound to. Rebinding the holder to the same task does not restart it.
				if (viewHolder.timer == null) {

					viewHolder.timer = new Timer();
					viewHolder.countdownTask = task;

					final ViewHolder finalViewHolder = viewHolder;
					// time starts at left_time and only this task changes it. With 3, the first
					// three ticks show 2, 1 and 0; the fourth sees 0, writes 0 back to the task
					// and cancels. mContext is cast to Activity inside run, so the adapter needs
					// an Activity context whenever a status-1 task has time left.
					MyTimerTask timerTask = new MyTimerTask(viewHolder.timer, task.left_time) {

						@Override
						public void run() {
							// The page is closed: the countdown stops with it.
							if (((Activity) mContext).isFinishing()) {
								timer.cancel();
								return;
							}
							if (time > 0) {
								time--;
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										finalViewHolder.taskBtn.setText(TimeUtil.transformTime(time));
										// This makes the list rebind every visible row each
										// second. The countdownTask check keeps those rebinds from
										// starting a second timer for the same task.
										notifyDataSetChanged();
									}
								});

							} else if (time == 0) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										finalViewHolder.taskBtn.setText(TimeUtil.transformTime(time));
										finalViewHolder.isTimerFinish = true;
										// This runs on the main thread, the same thread that runs
										// getView, which reads left_time.
										task.left_time = 0;
										notifyDataSetChanged();
									}
								});
								timer.cancel();
							} else {
								timer.cancel();
							}
						}
					};

					// With delay 0 and a 1000 ms period, the first tick runs at once and takes a
					// second off before anything is shown.
					viewHolder.timer.schedule(timerTask, 0, 1000);

				}
			}

		}  else if (task.status == 2) {
			viewHolder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg2"));
			viewHolder.taskBtn.setText(("待领取"));
			viewHolder.taskBtn.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_default_font_color")));
			viewHolder.taskBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					targetPos = position;
					// An is_direct_drawal of "2" withdraws at once behind a loading dialog, and
					// any other value claims the reward. Both paths need task.extend to be
					// non-null and isNeedWx to return false; otherwise a toast asks the user to
					// bind WeChat.
					if("2".equals(task.is_direct_drawal)){
						if(task.extend == null || task.isNeedWx()){
							showToast("请先绑定微信");
						}else {
							showLoading();
							directWithdrawal(task.id);
						}
					} else {
						if(task.extend == null || task.isNeedWx()){
							showToast("请先绑定微信");
						}else {
							getTaskReward(task.id);
						}
					}
				}
			});
		} else if (task.status == 3) {
			viewHolder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg1"));
			viewHolder.taskBtn.setText(("已领取"));
			viewHolder.taskBtn.setTextColor(
					mContext.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
		}

		if("2".equals(task.is_direct_drawal)){
			viewHolder.directWithdrawalLl.setVisibility(View.VISIBLE);
		}else{
			viewHolder.directWithdrawalLl.setVisibility(View.GONE);
		}

		viewHolder.coinTv.setText(task.coin + "元");
		if(!TextUtils.isEmpty(task.des)){
			viewHolder.desTv.setText(task.des);
		}else {
			viewHolder.desTv.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		TextView coinTv;
		TextView desTv;
		Button taskBtn;
		Timer timer;
		RedPacketTask countdownTask;//timer 倒计时的任务
		boolean isTimerFinish = false;
		LinearLayout directWithdrawalLl;//直接提现布局
	}

	/**
	 * The Handler is created on first use and bound to the main looper, so timer threads and HTTP
	 * callbacks can both post through it.
	 */
	private void runOnUiThread(Runnable runnable) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(runnable);
	}

	/***
	 * 领取任务奖励
	 */
	private void getTaskReward(String id) {
		HttpHelper.getInstance().getTaskReward(mContext, id, new HttpCallback<PublicBean>() {
			@Override
			public void onSuccess(PublicBean data) {
				hideLoading();
				showToast("领取成功");
				// Type "2" reloads the level task list and "6" the pay task list; any other type
				// reloads nothing.
				if(tasks.get(targetPos).type.equals("2")){
					RedPacketFragment.getLevelTask(mContext);
				}else if(tasks.get(targetPos).type.equals("6")){
					//付费升级任务领取
					RedPacketFragment.getPayTask(mContext);
				}
			}

			@Override
			public void onFailure(String msg) {
				hideLoading();
				showToast(msg);
			}

		});
	}

	private void directWithdrawal(String id){
		HttpHelper.getInstance().directWithdrawal(mContext, id, new HttpCallback<PublicBean>() {

			@Override
			public void onSuccess(PublicBean data) {
				hideLoading();
				// Unlike getTaskReward, the toast shows the message from the server response
				// rather than a fixed text.
				showToast(data.getMsg());
				if(tasks.get(targetPos).type.equals("2")){
					RedPacketFragment.getLevelTask(mContext);
				}else if(tasks.get(targetPos).type.equals("6")){
					//付费升级任务领取
					RedPacketFragment.getPayTask(mContext);
				}
			}

			@Override
			public void onFailure(String msg) {
				hideLoading();
				showToast(msg);
			}
		});
	}

	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows the progress dialog held by DialogHelper; the hideLoading calls in the callbacks close
	 * it.
	 */
	protected void showLoading() {
		DialogHelper.getInstance().showProgress(mContext, "加载中");
	}

	protected void hideLoading() {
		DialogHelper.getInstance().hideProgress();
	}

	/**
	 * Carries the countdown value and its own Timer, so run can decrement the count and cancel the
	 * timer from inside a tick.
	 */
	private abstract static class MyTimerTask extends TimerTask {

		protected int time;
		protected Timer timer;

		public MyTimerTask(Timer timer, int time) {
			super();
			this.time = time;
			this.timer = timer;
		}
	}
}
