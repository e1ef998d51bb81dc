/*
 * Adapts a list of BulletinBean into notice rows. Row views are recycled through a ViewHolder kept
 * as the view tag, and title and state are coloured by hasRead().
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

/**
 * Notice rows: title and read state. Renders the caller's list live, so the caller mutates it and
 * calls notifyDataSetChanged().
 */
public class NoticeAdapter extends BaseAdapter {

    private List<BulletinBean> mDatas;
    private Context mContext;

    public NoticeAdapter(List<BulletinBean> data, Context context) {
        this.mDatas = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return mDatas == null ? 0 : mDatas.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_notice"), parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(RUtil.id("sdk7477_notice_title_tv"));
            holder.state = (TextView) convertView.findViewById(RUtil.id("sdk7477_notice_state_tv"));
            // The holder is stored as the tag so a recycled row skips the id lookups. Every row
            // inflated here gets a holder, which is why the cast in the else branch holds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BulletinBean bean = mDatas.get(position);
        holder.title.setText(bean.getTitle());
        // A read row shows both texts in grey. An unread row shows the state in the theme colour
        // and the title in the default font colour. Every colour is set on each bind so a recycled
        // row loses its old ones.
        boolean read = bean.hasRead();
        holder.state.setText(read ? "已读" : "未读");
        holder.state.setTextColor(mContext.getResources().getColor(RUtil.color(read ? "sdk7477_default_grey_font_color" : "sdk7477_base_theme_color")));
        holder.title.setTextColor(mContext.getResources().getColor(RUtil.color(read ? "sdk7477_default_grey_font_color" : "sdk7477_default_font_color")));
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView state;
    }
}
