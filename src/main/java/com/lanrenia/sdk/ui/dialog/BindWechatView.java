/*
 * Shows a dialog that lets the user copy an account code and a title to the clipboard and open the
 * launcher activity of the package com.tencent.mm. The constructor registers the dialog as an
 * observer of CacheHelper, and initView starts an HTTP fetch whose callback stores the result, or
 * null on failure, in CacheHelper. update with type 3 then reads that value back on the UI thread
 * into welfareInfo and the account field. dismiss removes the observer again.
 */
package com.lanrenia.sdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;

public class BindWechatView extends YxkjBaseDialog implements View.OnClickListener, Observer {

    private static final String TAG = "BindWechatDialog";

    private TextView ruleTv, titleTv;
    private EditText bindWxTitleEt, bindWxAccountEt;
    private Button titleButton, accountButton, bindWxBtn;
    private ImageView closeIv;

    private WelfareInfoBean welfareInfo;

    public BindWechatView(Context context) {
        super(context);
        // Registration happens before initView binds the views, so update guards bindWxAccountEt
        // with a null check.
        CacheHelper.getHelper().addObserver(this);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_wechat_bind";
    }

    @Override
    protected void initView() {
        ruleTv = findViewById(RUtil.id("bind_wechat_rule_details_tv"));
        ruleTv.setText(Html.fromHtml(getHtmlContent()));
        titleTv = findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText(RUtil.string("sdk7477_bind_wechat_title"));
        bindWxTitleEt = findViewById(RUtil.id("bind_wx_title"));
        bindWxAccountEt = findViewById(RUtil.id("bind_wx_account"));
        titleButton = findViewById(RUtil.id("bind_wx_title_btn"));
        accountButton = findViewById(RUtil.id("bind_wx_account_btn"));
        bindWxBtn = findViewById(RUtil.id("bind_wx_btn"));
        closeIv = findViewById(RUtil.id("sdk_7477_head_close"));
        titleButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        bindWxBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        // The fetch starts only after every view and listener is bound; its result reaches this
        // dialog through update, not through this call.
        getWelfareInfo();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == RUtil.id("bind_wx_account_btn")) {
            // welfareInfo stays null until an update of type 3 has run, so a tap before then shows
            // the failure toast.
            if (welfareInfo != null && !TextUtils.isEmpty(welfareInfo.wechat_code)) {
                ClipboardUtil.put(getContext(), welfareInfo.wechat_code);
                showToast("复制成功");
            } else {
                showToast("复制失败");
            }
        } else if (id == RUtil.id("bind_wx_title_btn")) {
            // Copies whatever the title field holds, trimmed; an empty field copies an empty
            // string.
            ClipboardUtil.put(getContext(), bindWxTitleEt.getText().toString().trim());
            showToast("复制成功");
        } else if (id == RUtil.id("bind_wx_btn")) {
            openWx();
        } else if (id == RUtil.id("sdk_7477_head_close")) {
            onBackPressed();
        }
    }
    private void openWx() {
        // getLaunchIntentForPackage returns null when the package has no launchable activity.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // WeChat is not installed
        if (intent == null) {
            return;
        }
        // A fresh MAIN/LAUNCHER intent reuses only the component of the launch intent;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setComponent(intent.getComponent());
        getContext().startActivity(mainIntent);
    }

    private void getWelfareInfo() {
        HttpHelper.getInstance().getWelfareInfo(getContext(), new HttpCallback<WelfareInfoBean>() {
            @Override
            public void onSuccess(WelfareInfoBean data) {
                // The result goes to CacheHelper rather than to this dialog, and update later
                // reads it back from there.
                CacheHelper.getHelper().setWelfareInfo(data);
            }
            @Override
            public void onFailure(String error) {
                // Failure stores null, so a later update leaves the account field untouched.
                CacheHelper.getHelper().setWelfareInfo(null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling dismiss explicitly runs the override below, which removes this observer.
        this.dismiss();
    }

    @Override
    public void update(final int type) {
        LogUtils.i("update() called with: type = [" + type + "]");
        // Only type 3 is handled; any other type is logged and ignored.
        if (type == 3) {
            // The read and setText are posted to the UI thread because they touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    welfareInfo = CacheHelper.getHelper().getWelfareInfo();
                    if (bindWxAccountEt != null && welfareInfo != null &&
                            !TextUtils.isEmpty(welfareInfo.wechat_code)) {
                        // replace removes every occurrence of the prefix, e.g. "账号Id:123" becomes
                        // "123".
                        if (welfareInfo.wechat_code.contains("账号Id:") ||
                                welfareInfo.wechat_code.startsWith("账号Id:")) {
                            bindWxAccountEt.setText(welfareInfo.wechat_code.replace("账号Id:", ""));
                        } else
                            bindWxAccountEt.setText(welfareInfo.wechat_code);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The observer is removed before the dialog closes.
        CacheHelper.getHelper().removeObserver(this);
        super.dismiss();
    }

    /**
     * Fixed HTML for the rule text; Html.fromHtml renders the br tags as line breaks and the font
     * tag colors the third item red.
     */
    private String getHtmlContent() {
        return "<html><body>1.复制公众号“7477手游”，前往微信搜索并关注；返回绑定说明复制下方的帐号ID，" +
                "在公众号回复复制的帐号ID即可绑定。<br/>" +
                "2.奖励将通过公众号发放，取关将导致发放失败。<br/>" +
                "<font color=\"#DC3019\">3.为避免账号风险，请勿将账号ID告知他人。</font>" +
                "<br/></body></html>";
    }

}
