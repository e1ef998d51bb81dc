/*
 * Feeds exactly one row into the red-packet publish list, showing a money text and a description
 * fixed at construction. It reuses the shared row layout and changes its button to open
 * RedPacketFragment once a game role has been reported.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

/**
 * The single promo row of the red-packet publish page (row layout shared with LevelTaskAdapter).
 */
public class RedPackPublishAdapter extends BaseAdapter {

    private Context mContext;
    private String mMoney;
    private String mDesc;

    public RedPackPublishAdapter(Context context, String money, String desc) {
        this.mContext = context;
        this.mMoney = money;
        this.mDesc = desc;
    }

    @Override
    public int getCount() {
        // The row count is always one. Changing money or desc means building a new adapter.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Position is ignored, and the description is the row's item.
        return mDesc;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_repacket_home"), parent, false);
        }
        ((TextView) convertView.findViewById(RUtil.id("taks_item_coin_tv"))).setText(mMoney);
        ((TextView) convertView.findViewById(RUtil.id("taks_item_des_tv"))).setText(mDesc);
        // The shared layout has a withdrawal section that this row does not use. Hiding it on
        // every bind keeps recycled views consistent.
        convertView.findViewById(RUtil.id("direct_withdrawal_ll")).setVisibility(View.GONE);
        Button btn = (Button) convertView.findViewById(RUtil.id("taks_item_btn"));
        // The background and label are set here, replacing whatever the shared layout gives the
        // button by default.
        btn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg2"));
        btn.setText("去领取");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The welfare page needs the reported role (RedPacketFragment.newInstance).
                if (CacheHelper.getHelper().getGameRoleInfo() == null) {
                    // Without a reported role the page does not open, and only this toast is
                    // shown.
                    ToastUtil.showShort(mContext, "请先登录并进入游戏");
                    return;
                }
                JumpHelper.startPage(mContext, RedPacketFragment.class);
            }
        });
        return convertView;
    }
}
