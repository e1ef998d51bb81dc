/*
 * Runs the invite-friends dialog as an observer of CacheHelper. initView starts two requests whose
 * results are only written to the cache; the views are filled in update(), which redraws the
 * invite code for type 4 and the friend list for type 6. The observer is registered in the
 * constructor and removed in dismiss, so updates reach the dialog while it is open. Clicks copy
 * the cached code, submit a friend's code, or close the dialog.
 */
package com.lanrenia.sdk.ui.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.InviteCodeBean;
import com.lanrenia.sdk.net.bean.InviteInfo;
import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.MoneyLogAdapter;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友: my invite code (observer type 4), entering a friend's code, and the invited friends
 * (observer type 6).
 */
public class InviteView extends YxkjBaseDialog implements View.OnClickListener, Observer {

    private static final String TAG = "InviteView";
    private TextView myCodeTv, emptyTv;
    private EditText codeEt;
    private ListView friendLv;

    public InviteView(Context context) {
        super(context);
        // Paired with the removeObserver call in dismiss().
        CacheHelper.getHelper().addObserver(this);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_invite";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(RUtil.id("sdk_7477_head_title"))).setText(RUtil.string("sdk7477_invite_title"));
        findViewById(RUtil.id("sdk_7477_head_close")).setOnClickListener(this);
        findViewById(RUtil.id("invite_copy_btn")).setOnClickListener(this);
        findViewById(RUtil.id("invite_submit_btn")).setOnClickListener(this);
        myCodeTv = findViewById(RUtil.id("invite_my_code_tv"));
        codeEt = findViewById(RUtil.id("invite_code_et"));
        friendLv = findViewById(RUtil.id("invite_friend_lv"));
        emptyTv = findViewById(RUtil.id("invite_empty_tv"));
        // The reply is only stored; a failure is just logged, so the code view keeps its previous
        // text.
        HttpHelper.getInstance().getInviteCode(getContext(), new HttpCallback<InviteCodeBean>() {
            @Override
            public void onSuccess(InviteCodeBean data) {
                CacheHelper.getHelper().setInviteCodeInfo(data);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e(TAG + " getInviteCode: " + msg);
            }
        });
        // Same pattern for the friend list: a failure is only logged and the list stays as last
        // drawn.
        HttpHelper.getInstance().getInviteInfo(getContext(), new HttpCallback<List<InviteInfo>>() {
            @Override
            public void onSuccess(List<InviteInfo> data) {
                CacheHelper.getHelper().setInviteInfo(data);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e(TAG + " getInviteInfo: " + msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == RUtil.id("sdk_7477_head_close")) {
            dismiss();
        } else if (id == RUtil.id("invite_copy_btn")) {
            InviteCodeBean bean = CacheHelper.getHelper().getInviteCodeInfo();
            // Copies the code from the cache, not from myCodeTv; a missing bean or an empty code
            // reports a copy failure.
            if (bean != null && !TextUtils.isEmpty(bean.invite_code)) {
                ClipboardUtil.put(getContext(), bean.invite_code);
                showToast("复制成功");
            } else {
                showToast("复制失败");
            }
        } else if (id == RUtil.id("invite_submit_btn")) {
            // Trimmed, so input of only spaces counts as empty and is never sent.
            String code = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入好友的邀请码");
                return;
            }
            HttpHelper.getInstance().invite(getContext(), code, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    showToast("邀请码提交成功");
                }

                @Override
                public void onFailure(String msg) {
                    // Shows the server message when there is one, otherwise a generic failure
                    // text.
                    showToast(TextUtils.isEmpty(msg) ? "邀请码提交失败" : msg);
                }
            });
        }
    }

    @Override
    public void update(final int type) {
        // Every other notification type is ignored by this dialog.
        if (type != 4 && type != 6) {
            return;
        }
        // Posted to the main looper so the views are changed on the main thread, whatever thread
        // sent the notification.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 4) {
                    InviteCodeBean bean = CacheHelper.getHelper().getInviteCodeInfo();
                    // A null bean clears the text.
                    myCodeTv.setText(bean == null ? "" : bean.invite_code);
                    return;
                }
                // Friend rows reuse the small-change row: name, time, reward.
                List<MoneyLog> rows = new ArrayList<>();
                // A null list draws as empty: zero rows, with the empty hint shown.
                List<InviteInfo> infos = CacheHelper.getHelper().getInviteInfo();
                if (infos != null) {
                    for (InviteInfo info : infos) {
                        MoneyLog row = new MoneyLog();
                        row.des = info.username;
                        row.time = info.time;
                        row.money = info.money;
                        rows.add(row);
                    }
                }
                // Each type 6 update sets a new adapter, replacing the previous rows.
                friendLv.setAdapter(new MoneyLogAdapter(getContext(), rows));
                emptyTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void dismiss() {
        // Removed before super.dismiss(), so later cache notifications no longer reach this
        // dialog.
        CacheHelper.getHelper().removeObserver(this);
        super.dismiss();
    }
}
