/*
 * Adapts a caller-held list of MoneyLog into rows for a ListView, inflating a row only when there
 * is no recycled view to reuse.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

/**
 * 零钱明细: one row per MoneyLog (description, time, amount).
 */
public class MoneyLogAdapter extends BaseAdapter {

    private Context mContext;
    private List<MoneyLog> mDatas;

    /**
     * The list is kept by reference and must be non-null, since getCount calls size() on it.
     */
    public MoneyLogAdapter(Context context, List<MoneyLog> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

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
        if (convertView == null) {
            // A recycled row keeps its views, so each bind looks them up again by id and
            // overwrites every text.
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_money_log"), parent, false);
        }
        // The amount is shown as the money text followed by 元, so 1.50 becomes 1.50元.
        MoneyLog log = mDatas.get(position);
        ((TextView) convertView.findViewById(RUtil.id("money_log_des_tv"))).setText(log.des);
        ((TextView) convertView.findViewById(RUtil.id("money_log_time_tv"))).setText(log.time);
        ((TextView) convertView.findViewById(RUtil.id("money_log_money_tv"))).setText(log.money + "元");
        return convertView;
    }
}
