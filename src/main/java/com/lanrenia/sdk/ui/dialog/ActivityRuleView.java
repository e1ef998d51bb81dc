/*
 * Shows the red-packet activity rules in a dialog: initView titles the shared header, renders a
 * fixed HTML rule text into the details view and wires the close button, whose click dismisses the
 * dialog.
 */
package com.lanrenia.sdk.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;

/**
 * 红包活动规则
 */
public class ActivityRuleView extends YxkjBaseDialog implements View.OnClickListener {

    public ActivityRuleView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_activity_rule";
    }

    @Override
    protected void initView() {
        TextView titleTv = findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText(RUtil.string("sdk7477_activity_rule_title"));
        TextView ruleTv = findViewById(RUtil.id("activity_rule_details_tv"));
        // Html.fromHtml turns the br tags into line breaks and applies the font colour to the last
        // rule only.
        ruleTv.setText(Html.fromHtml(getHtmlContent()));
        findViewById(RUtil.id("sdk_7477_head_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved at runtime by name through RUtil, so they are compared with if rather
        // than a switch.
        if (view.getId() == RUtil.id("sdk_7477_head_close")) {
            dismiss();
        }
    }

    private String getHtmlContent() {
        return "<html><body>1.活动期间，角色等级或充值达到任务要求即可领取对应红包奖励。<br/>" +
                "2.邀请好友填写您的邀请码，好友完成任务后您可获得邀请奖励。<br/>" +
                "3.领取奖励前请先绑定微信，奖励将通过公众号“7477手游”发放。<br/>" +
                "4.红包存入零钱，可在零钱明细中查看，满足条件后可申请提现。<br/>" +
                "<font color=\"#DC3019\">5.活动结束后未领取的奖励将失效，如有疑问请联系客服。</font>" +
                "<br/></body></html>";
    }
}
