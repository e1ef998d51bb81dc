/*
 * Feeds a list or grid of nine fixed avatar images and saves the user's pick. A lazily created
 * singleton AvatarData holds the ordered drawable names, and getCount, getItem and getView all
 * read from it, so a row's position is also the index of its name. getView resolves that name to a
 * drawable through RUtil. On a tap it passes the position to SPUtil under the AVATAR key, calls
 * onBackPressed and then asks the owning AvatarFragment to refresh. LoadingImageTask fetches an
 * image from a URL on a worker thread and posts it to an ImageView on the main thread.
 */
package com.lanrenia.sdk.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.ui.personal.avatar.AvatarFragment;
import com.lanrenia.sdk.util.RUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class AvatarAdapter extends BaseAdapter {

	private Activity activity;
	
	private AvatarFragment fragment;

	public static class AvatarData {

		/**
		 * The single shared instance, null until the first getInstance call; getRes reads the list
		 * through it.
		 */
		private static AvatarData avatarData;
		public static final String AVATAR =  "avatar";
		
		// 定义一个集合用来存头像信息
		private ArrayList<String> data = new ArrayList<String>();

		/**
		 * The index of each name is its position in the adapter, and that index is what gets saved
		 * as the user's choice, so reordering the list changes what a saved value points to.
		 */
		private AvatarData() {
			data = new ArrayList<String>();
			data.add(0, "sdk7477_avatar1");
			data.add(1, "sdk7477_avatar2");
			data.add(2, "sdk7477_avatar3");
			data.add(3, "sdk7477_avatar4");
			data.add(4, "sdk7477_avatar5");
			data.add(5, "sdk7477_avatar6");
			data.add(6, "sdk7477_avatar7");
			data.add(7, "sdk7477_avatar8");
			data.add(8, "sdk7477_avatar9");
		}

		// 对外提供一个实例化入口
		public static AvatarData getInstance() {
			// The outer check skips the lock once the instance exists. The inner check stops two
			// threads that both saw null from each building an instance.
			if (avatarData == null) {
				synchronized (AvatarData.class) {
					if (avatarData == null) {
						avatarData = new AvatarData();
					}
				}
			}
			return avatarData;
		}

		// 返回对应头像名字的方法
		public String getRes(int position) {
			// Only positions 0 to 8 exist; any other index makes ArrayList.get throw
			// IndexOutOfBoundsException.
			return avatarData.data.get(position);
		}
	}

	public AvatarAdapter(Activity activity, AvatarFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// 返回头像的数量
		return AvatarData.getInstance().data.size();
	}

	@Override
	public Object getItem(int position) {
		// 根据某个item获取头像数据
		return AvatarData.getInstance().data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 因为每个item都是相同的布局，所以直接是这个view好了
			convertView = LayoutInflater.from(activity).inflate(RUtil.layout("sdk7477_frag_avatar_item"), null);
			viewHolder.avatarIv = (ImageView) convertView.findViewById(RUtil.id("sdk7477_avatar_iv"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 赋值
		viewHolder.avatarIv.setImageDrawable(activity.getResources().getDrawable(RUtil.drawable(AvatarData.getInstance().getRes(position))));
		// 为头像添加对应的点击事件
		viewHolder.avatarIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved value is the index, not the name, so reading it back depends on
				// AvatarData keeping the same order.
				SPUtil.save(activity, AvatarData.AVATAR, position);
				activity.onBackPressed();
				fragment.updateView();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView avatarIv;
	}

	class LoadingImageTask implements Runnable {
		private ImageView view;
		private String url;

		LoadingImageTask(ImageView view, String url) {
			this.view = view;
			this.url = url;
		}

		@Override
		public void run() {
			// 这里处理加载图片和子线程操作
			if (view != null) {
				// Gives this worker thread a looper. Looper.loop at the end blocks, so the thread
				// keeps running after the image has been posted.
				Looper.prepare();
				try {
					// The URL has "https:" put in front, so it is taken to start with
					// "//host/...". getContent's result is cast straight to InputStream.
					InputStream inputStream = (InputStream) new URL("https:" + url).getContent();
					// 根据输入流创建drawable，第二项是src名称
					final Drawable drawable = Drawable.createFromStream(inputStream, "src");
					inputStream.close();
					// 切回主线程设置图片
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							view.setImageDrawable(drawable);
						}
					}, 0);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Looper.loop();
			}
		}
	}

}
