/*
 * Lists fund cards from WalletBean and handles a tap on each row. While a card's buy status is
 * "nopurchased", its row shows the price and the struck-through original price; otherwise it shows
 * whether the fund can be claimed. Tapping an unbought card checks the VIP flag in CacheHelper's
 * user info and opens WalletPayFragment with the row position. Tapping a bought card whose claim
 * status is "get" calls getFund, then refetches wallet data through PublicFunHelper and has
 * WalletFragment reload when that fetch succeeds. HTTP outcomes appear as toasts posted to the
 * main looper.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.GetFundBean;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.personal.wallet.WalletFragment;
import com.lanrenia.sdk.ui.personal.wallet.WalletPayFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

public class WalletAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list passed in is kept as given; getCount and getItem read it directly, so changes to it
     * show after notifyDataSetChanged.
     */
    private List<WalletBean.CardDataBean> cardData;
    private WalletFragment walletFragment;

    public WalletAdapter(List<WalletBean.CardDataBean> cards,Context context,WalletFragment walletFragment){
        this.cardData = cards;
        this.mContext = context;
        this.walletFragment = walletFragment;
    }

    @Override
    public int getCount() {
        return this.cardData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cardData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WalletAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new WalletAdapter.ViewHolder();
            //因为每个item都是相同的布局，所以直接是这个view好了
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_frag_wallet_item"), null);
            viewHolder.title = (TextView) convertView.findViewById(RUtil.id("sdk7477_wallet_jijin_title_tv"));
            viewHolder.cost = (TextView) convertView.findViewById(RUtil.id("sdk7477_wallet_jijin_cost_tv"));
            viewHolder.original_cost = (TextView) convertView.findViewById(RUtil.id("sdk7477_wallet_jijin_origin_cost_tv"));
            //设置中划线
            viewHolder.original_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.lingquTv = (TextView) convertView.findViewById(RUtil.id("sdk7477_wallet_lingqu_tv"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WalletAdapter.ViewHolder) convertView.getTag();
        }

        final WalletBean.CardDataBean card = (WalletBean.CardDataBean)getItem(position);

        viewHolder.title.setText(card.getTitle());
        viewHolder.cost.setText("￥" + card.getData().getCost());
        viewHolder.original_cost.setText(card.getData().getOriginal_cost() + "");

        // A new listener is set on every bind so that the captured card and position always match
        // the row on screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any buy status other than "nopurchased" counts as bought. Buying needs
                // getIs_reach_vip to be true on CacheHelper's user info; otherwise only a toast
                // appears and nothing opens.
                if (card.getBuyStatus().equals("nopurchased")) {
                    //没购买
                    //先判断是否满足购买条件
                    if(!CacheHelper.getHelper().getmUserInfo().getIs_reach_vip()){
                        Toast.makeText(mContext,"当前未满足购买条件",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //可以购买
                    WalletPayFragment walletPayFragment = WalletPayFragment.newInstance();
                    // Only the list position is passed; the pay screen gets no other reference to
                    // this card.
                    walletPayFragment.setPosition(position);
                    walletFragment.start(walletPayFragment);
                } else {
                    //已购买
                    //是否领取
                    if ("get".equals(card.getGetStatus())) {
                        //领取基金
                        HttpHelper.getInstance().getFund(mContext, card.getId(), CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<GetFundBean>() {

                            // On a successful claim the wallet data is fetched again, and
                            // WalletFragment reloads only if that fetch succeeds; its error and
                            // start callbacks do nothing.
                            @Override
                            public void onSuccess(final GetFundBean data) {
                                LogUtils.d("getFund:" + data);
                                PublicFunHelper.getInstance().getWalletData(mContext, new PublicFunHelper.PublicResultCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        walletFragment.loadData();
                                    }

                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                                // Posting to the main looper lets the toast show whichever thread
                                // runs this callback; a delay of 0 queues it right away.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext,"领取成功，领取数额为：" + data.getCoin(),Toast.LENGTH_LONG).show();
                                    }
                                },0);
                            }

                            @Override
                            public void onFailure(final String msg) {
                                LogUtils.d("getFund:" + msg);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
                                    }
                                },0);
                            }
                        });

                    } else if ("geted".equals(card.getGetStatus())) {
                        //已领取
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            // A claim status of "geted" only shows a toast; any other status on a
                            // bought card does nothing on tap.
                            @Override
                            public void run() {
                                Toast.makeText(mContext,"已领取基金",Toast.LENGTH_LONG).show();
                            }
                        },0);
                    }
                }
            }
        });

        if (card.getBuyStatus().equals("nopurchased")) {
            //没购买
            viewHolder.cost.setVisibility(View.VISIBLE);
            // Visibility is set in both branches on every bind, so a recycled row never keeps the
            // other state's views.
            viewHolder.original_cost.setVisibility(View.VISIBLE);
            viewHolder.lingquTv.setVisibility(View.GONE);
        } else {
            viewHolder.cost.setVisibility(View.GONE);
            viewHolder.original_cost.setVisibility(View.GONE);
            viewHolder.lingquTv.setVisibility(View.VISIBLE);
            // A null claim status, or any value other than "get" or "geted", leaves lingquTv with
            // the text it already had.
            if(card.getGetStatus()!= null){
                if (card.getGetStatus().equals("get")) {
                    //可领取
                    viewHolder.lingquTv.setText("可领取");
                } else if (card.getGetStatus().equals("geted")) {
                    //已领取
                    viewHolder.lingquTv.setText("已领取");
                }
            }
        }

        return convertView;

    }

    /**
     * Holds the row's view lookups in its tag so rebinding skips findViewById; it keeps no per-row
     * state.
     */
    class ViewHolder{
        TextView title;
        TextView cost;
        TextView original_cost;
        TextView lingquTv;
    }
}
