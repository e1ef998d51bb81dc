/*
 * Shows the user's money log in a dialog pinned to the bottom of the screen. The constructor
 * registers the dialog as a CacheHelper observer, and initView() sizes the window, sets up the
 * title bar and starts the HTTP request. A successful response is stored in CacheHelper, and
 * update() later reads it back on the UI thread to show either the list or the empty-state text.
 * dismiss() unregisters the observer.
 */
package com.lanrenia.sdk.ui.redpacket;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.MoneyLogAdapter;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;

import java.util.List;

public class MoneyLogView extends YxkjBaseDialog implements Observer{
    private TextView mTitle;
    private ImageView mIvClose;
    private ImageView mIvBack;
    private ListView moneyLogLv;
    private TextView noMoneyLogTv;
    public MoneyLogView(Context context){
        super(context);
        // Registration is paired with removeObserver() in dismiss(), which onBackPressed() also
        // reaches, so the dialog stops receiving updates once it closes.
        CacheHelper.getHelper().addObserver(this);
    }
    @Override
    protected void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 700 dp passed through ViewUtils.dip2px and truncated to an int, so the
        // physical size follows the screen density.
        params.height = (int) ViewUtils.dip2px(getContext(), 700);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        initTitleBar();
        moneyLogLv = (ListView) findViewById(RUtil.id("money_log_lv"));
        noMoneyLogTv = (TextView) findViewById(RUtil.id("no_money_log_data_tv"));
        // The request starts only after moneyLogLv and noMoneyLogTv are looked up, because
        // update() writes to both views when the cached log arrives.
        getMoneyLogInfo();
    }

    private void getMoneyLogInfo(){

        HttpHelper.getInstance().getMoneyLogInfo(getContext(), new HttpCallback<List<MoneyLog>>() {
            @Override
            public void onSuccess(List<MoneyLog> data) {
                LogUtils.i("getMoneyLogInfo() onSuccess");
                // No view is touched here; the list is drawn in update(), which reads this same
                // list back from CacheHelper.
                CacheHelper.getHelper().setMoneyLog(data);
            }

            @Override
            public void onFailure(String msg) {

                // A failure is only logged, so both views keep the visibility set in the layout.
                LogUtils.i(msg);
            }
        });
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_frag_small_change";
    }

    protected int getTitle() {
        return RUtil.string("sdk7477_money_log_title");
    }

    protected void initTitleBar() {

        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);

        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setVisibility(View.GONE);

        mIvBack = (ImageView) findViewById(RUtil.id("sdk_7477_head_back"));
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        setTitleText(getTitle());
    }

    /**
     * 设置标题
     *
     * @param resId 标题文本的字符串资源 id
     */
    private void setTitleText(int resId) {
        // Guards against the title view not being found, or against a call before initTitleBar()
        // has assigned it.
        if (mTitle != null) {
            mTitle.setText(resId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void dismiss() {
        // Unregistering before the base dismiss keeps later cache notifications from reaching
        // views that are being torn down.
        CacheHelper.getHelper().removeObserver(this);
        super.dismiss();
    }

    @Override
    public void update(final int type) {
        // Observer callbacks may come from another thread, so all view changes are posted through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only type 7 is handled; every other notification type is ignored by this dialog.
                if (type == 7) {

                    List<MoneyLog> data = CacheHelper.getHelper().getMoneyLog();
                    // A null or empty log hides the list and shows the no-data text instead. Each
                    // non-empty update builds a new adapter over the cached list.
                    if (data != null && data.size() > 0){
                        MoneyLogAdapter moneyLogAdapter = new MoneyLogAdapter(getContext(), data);
                        moneyLogLv.setAdapter(moneyLogAdapter);
                        moneyLogLv.setVisibility(View.VISIBLE);
                        noMoneyLogTv.setVisibility(View.GONE);
                    }else{
                        noMoneyLogTv.setVisibility(View.VISIBLE);
                        moneyLogLv.setVisibility(View.GONE);
                    }

                }
            }
        });

    }
}
