/*
 * Renders recharge records with name, amount, order id, time and a coloured status, recycling row
 * views through a ViewHolder kept as the view tag. onDataChange swaps in a new list, and an
 * optional CallBack receives the position of a tapped row.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

/**
 * 充值成功/失败记录，行的样式随 isPaySuccess 变化；点击行回调 CallBack.clicked。
 */
public class PayRecordDetailAdapter extends BaseAdapter {

    private List<PayRecordDetailBean> mData;
    private Context mContext;
    /**
     * May stay null. It is read at click time, so setCallBack works before or after the rows are
     * drawn.
     */
    private CallBack mCallBack;

    public PayRecordDetailAdapter(List<PayRecordDetailBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Replaces the list reference instead of merging into it, then asks the ListView to redraw.
     * The new list must be non-null.
     */
    public void onDataChange(List<PayRecordDetailBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_pay_record_detail"), parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_detail_name"));
            holder.money = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_detail_money"));
            holder.order = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_detail_order"));
            holder.time = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_detail_time"));
            holder.status = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_detail_status"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRecordDetailBean bean = mData.get(position);
        holder.name.setText(bean.getGoods_name());
        holder.money.setText("￥" + bean.getPay_money());
        holder.order.setText("订单号：" + bean.getOrder_id());
        holder.time.setText(bean.getPay_time());
        // Text and colour are both set in each branch, so a recycled row showing success cannot
        // keep its green status when it is reused for a failed record.
        if (bean.isPaySuccess()) {
            holder.status.setText("充值成功");
            holder.status.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_pay_success")));
        } else {
            holder.status.setText("充值失败，联系客服");
            holder.status.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_pay_failure")));
        }
        // A new listener is set on every bind with that bind's position, so a recycled row reports
        // the record it shows now, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no CallBack set, taps are ignored.
                if (mCallBack != null) {
                    mCallBack.clicked(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView money;
        TextView order;
        TextView time;
        TextView status;
    }

    public interface CallBack {
        void clicked(int position);
    }
}
