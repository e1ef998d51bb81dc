/*
 * Turns PayRecordBean entries into rows of goods name, amount, time and status, recycling row
 * views through a ViewHolder kept as the view tag.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordBean;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

/**
 * 支付记录列表，一行一条记录。列表由调用方持有，追加后 notifyDataSetChanged。
 */
public class PayRecordAdapter extends BaseAdapter {

    private List<PayRecordBean> mData;
    private Context mContext;

    /**
     * The list is kept by reference and must be non-null, since getCount calls size() on it.
     */
    public PayRecordAdapter(List<PayRecordBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_pay_record"), parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_record_name"));
            holder.money = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_record_money"));
            holder.time = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_record_time"));
            holder.status = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_record_status"));
            // Only newly inflated rows get a holder, and recycled rows read it back from the tag,
            // so every text is rewritten on each bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRecordBean bean = mData.get(position);
        holder.name.setText(bean.getGoods_name());
        // ￥ is prefixed to whatever pay_money holds, so 6.00 shows as ￥6.00.
        holder.money.setText("￥" + bean.getPay_money());
        holder.time.setText(bean.getPay_time());
        // The status text is shown exactly as it arrives, with no mapping or colouring.
        holder.status.setText(bean.getStatus());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView money;
        TextView time;
        TextView status;
    }
}
