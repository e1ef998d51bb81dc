/*
 * Collects red-packet settings in a dialog (count, total amount, two server values, level, a
 * countdown in minutes and a type) and opens them as a web page inside SDKActivity. Two radio
 * groups keep mininutes and type in fields and restyle their buttons by hand. On the tipping
 * button, tipping checks the fields and builds a parameter map. getGetUrl merges that map over
 * common device and user parameters, serializes it to JSON, AES-encrypts it with the first 16
 * characters of the stored app key, URL-encodes it and appends it to
 * RemoteApi.SET_REDPACKET_CONFIG. The finished URL is passed to a WebFragment through intent
 * extras.
 */
package com.lanrenia.sdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.net.URLUtil;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;
import com.lanrenia.sdk.util.security.CryptAES;

import java.util.HashMap;
import java.util.Map;

/**
 * 打赏弹窗
 */
public class TippingView extends YxkjBaseDialog implements View.OnClickListener {

    private TextView titleTv;
    private ImageView closeIv;
    private RadioGroup mininutesRg, redpacketRg;
    private RadioButton mininutes2, mininutes5, mininutes10, mininutes30, redpacketLuck, redpacketSimple;
    private Button tippingBtn; //打赏按钮

    private EditText numEt, amountEt, server1Et, server2Et, levelEt;

    //打赏倒计时
    private int mininutes = 2;
    /**
     * Sent as red_type: 2 for redpacket_luck, 1 for redpacket_simple; it starts at 2, the value
     * the redpacket_luck button sets.
     */
    private int type = 2;

    public TippingView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_repacket_tipping";
    }

    @Override
    protected void initView() {
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Fixes the dialog width at 360dp converted to pixels, e.g. 720px at a density of 2.0.
        lp.width = (int) ViewUtils.dip2px(getContext(), 360.0F);
        win.setAttributes(lp);

        titleTv = findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText(RUtil.string("sdk7477_tipping_title"));

        closeIv = findViewById(RUtil.id("sdk_7477_head_close"));
        closeIv.setOnClickListener(this);

        tippingBtn = findViewById(RUtil.id("tipping_btn"));
        tippingBtn.setOnClickListener(this);

        numEt = findViewById(RUtil.id("tipping_num_et"));
        amountEt = findViewById(RUtil.id("tipping_amount_et"));
        server1Et = findViewById(RUtil.id("server_range1_et"));
        server2Et = findViewById(RUtil.id("server_range2_et"));
        levelEt = findViewById(RUtil.id("level_limit_et"));

        mininutesRg = findViewById(RUtil.id("mininutes_radio_group"));
        // Each branch resets all four buttons to the unchecked look, styles the chosen one and
        // stores the minutes, which are later sent as red_time. An unknown id changes nothing.
        mininutesRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == RUtil.id("mininutes_2")) {
                    LogUtils.i("mininutes2");
                    restoreMininutesBtn();
                    setRadioButtonChecked(checkedId);
                    mininutes = 2;
                } else if (checkedId == RUtil.id("mininutes_5")) {
                    LogUtils.i("mininutes_5");
                    restoreMininutesBtn();
                    setRadioButtonChecked(checkedId);
                    mininutes = 5;
                } else if (checkedId == RUtil.id("mininutes_10")) {
                    LogUtils.i("mininutes_10");
                    restoreMininutesBtn();
                    setRadioButtonChecked(checkedId);
                    mininutes = 10;
                } else if (checkedId == RUtil.id("mininutes_30")) {
                    LogUtils.i("mininutes_30");
                    restoreMininutesBtn();
                    setRadioButtonChecked(checkedId);
                    mininutes = 30;
                }
            }
        });

        redpacketRg = findViewById(RUtil.id("redpacket_tipping_type_rg"));
        // Works like the minutes group: reset both buttons, style the chosen one, then set type
        // for red_type.
        redpacketRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == RUtil.id("redpacket_luck")) {
                    LogUtils.i("redpacket_luck");
                    restoreRedpacketType();
                    setRadioButtonChecked(checkedId);
                    type = 2;
                } else if (checkedId == RUtil.id("redpacket_simple")) {
                    LogUtils.i("redpacket_simple");
                    restoreRedpacketType();
                    setRadioButtonChecked(checkedId);
                    type = 1;
                }
            }
        });

    }


    private void restoreMininutesBtn() {
        setRadioButtonUncheck(RUtil.id("mininutes_2"));
        setRadioButtonUncheck(RUtil.id("mininutes_5"));
        setRadioButtonUncheck(RUtil.id("mininutes_10"));
        setRadioButtonUncheck(RUtil.id("mininutes_30"));
    }

    private void restoreRedpacketType() {
        setRadioButtonUncheck(RUtil.id("redpacket_luck"));
        setRadioButtonUncheck(RUtil.id("redpacket_simple"));
    }


    /**
     * 展示选中效果
     */
    private void setRadioButtonChecked(int resId) {
        // Only the background and text color change here, while the checked state itself belongs
        // to the RadioGroup. The cast needs resId to name a RadioButton, or it throws
        // ClassCastException.
        findViewById(resId).setBackground(getContext().getResources()
                .getDrawable(RUtil.drawable("sdk7477_repacket_tipping_choice_checked_bg")));
        ((RadioButton) findViewById(resId)).setTextColor(Color.WHITE);
    }

    /**
     * 展示非选中效果
     */
    private void setRadioButtonUncheck(int resId) {
        findViewById(resId).setBackground(getContext().getResources()
                .getDrawable(RUtil.drawable("sdk7477_repacket_tipping_choice_bg")));
        ((RadioButton) findViewById(resId)).setTextColor(Color.BLACK);
    }

    /**
     * 执行打赏
     */
    private void tipping() {
        // nullChecked shows a toast for the first empty field and returns false, so nothing is
        // built unless all five fields have text.
        if (nullChecked()) {
            String url = RemoteApi.SET_REDPACKET_CONFIG;

            if (TextUtils.isEmpty(amountEt.getText().toString())) {
                showToast("红包总额不能为空！");
                return;
            }
            if (TextUtils.isEmpty(levelEt.getText().toString())) {
                showToast("领取等级不能为空！");
                return;
            }

            if (TextUtils.isEmpty(server1Et.getText().toString()) ||
                    TextUtils.isEmpty(server2Et.getText().toString())) {
                showToast("区服不能为空！");
            }

            if (TextUtils.isEmpty(numEt.getText().toString())) {
                showToast("红包个数不能为空！");
            }

            // Field text goes into the map as raw strings, unparsed. The two server fields are
            // joined with a comma, e.g. 3 and 8 give limit_sid "3,8".
            Map<String, Object> params = new HashMap<>();
            params.put("total_money", amountEt.getText().toString());//总金额
            params.put("red_type", type);
            params.put("level", levelEt.getText().toString());
            params.put("red_time", mininutes);
            params.put("limit_sid", server1Et.getText().toString() + "," + server2Et.getText().toString());
            params.put("limit_num", numEt.getText().toString());

            String reqUrl = getGetUrl(getContext(), url, params);
            // Theme, cancelable flag and fragment tag travel as intent extras, and the URL and
            // title go in through a Bundle.
            Intent intent = new Intent(getContext(), SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");

            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", reqUrl);

            bundle.putString("KEY_FRAGMENT_WEB_TITLE", "打赏");
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    private boolean nullChecked() {
        boolean result = false;
        // The order fixes which toast appears when several fields are empty: count first, then
        // amount, servers and level.
        if (TextUtils.isEmpty(numEt.getText().toString())) {
            showToast("请输入红包数量");
        } else if (TextUtils.isEmpty(amountEt.getText().toString())) {
            showToast("请输入红包总额");
        } else if (TextUtils.isEmpty(server2Et.getText().toString()) ||
                TextUtils.isEmpty(server1Et.getText().toString())) {
            showToast("区服");
        } else if (TextUtils.isEmpty(levelEt.getText().toString())) {
            showToast("请输入领取等级");
        } else {
            result = true;
        }
        return result;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == RUtil.id("sdk_7477_head_close")) {
            // hide keeps the dialog and its typed input, so it can be shown again unchanged.
            hide();
        } else if (id == RUtil.id("tipping_btn")) {
            tipping();
        }
    }

    public String getGetUrl(Context context, String reqUrl, Map<String, Object> params) {
        String url = reqUrl;
        // Caller params win: uid, token and username are removed first, and putAll overwrites any
        // other shared key.
        Map<String, Object> requestParams = getCommonParams(context);
        if (params.containsKey("uid")) {
            requestParams.remove("uid");
        }
        if (params.containsKey("token")) {
            requestParams.remove("token");
        }
        if (params.containsKey("username")) {
            requestParams.remove("username");
        }
        requestParams.putAll(params);
        Gson gson = new Gson();
        String json = gson.toJson(requestParams);
        // The whole merged map, including appid, token and device ids, is encrypted into one
        // string.
        String aes = CryptAES.AES_Encrypt(getAesKey(context), json);
        // Encoding lets the ciphertext sit safely in a query string.
        aes = URLUtil.urlEncode(aes);
        // appid is sent in clear beside the encrypted data, as well as inside it.
        url += "?appid=" + SPUtil.get(context, "7477_appid") + "&data=" + aes;

        LogUtils.i("AES-->" + aes + "\n\nurl-->" + url);
        return url;
    }

    private String getAesKey(Context context) {
        // substring throws StringIndexOutOfBoundsException when the stored key is shorter than 16
        // characters, including the empty default.
        return SPUtil.get(context, "7477_appkey", "").substring(0, 16);
    }

    private Map<String, Object> getCommonParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", SPUtil.get(context, "7477_appid", ""));
        // Whole seconds, e.g. 12345678 ms gives "12345".
        params.put("ts", "" + System.currentTimeMillis() / 1000);
        // The fallback is evaluated as an argument, so DeviceUtil runs even when a stored value
        // exists; the same holds for imei below.
        params.put("device", SPUtil.get(context, "UNIQUE_ID", DeviceUtil.getAndroidUniqueID(context)));
        params.put("platform", "android");
        params.put("version", "3302");
        params.put("sdk_version_name", "3.3.2");
        params.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        params.put("oaid", SPUtil.get(context, "DEVICE_OAID", ""));
        params.put("imei", SPUtil.get(context, "DEVICE_ID", DeviceUtil.getDeviceId(context)));

        // With no user info, neither uid nor username is set. uid is added only when non-empty,
        // and username falls back to the current login account when the user info has none.
        if (CacheHelper.getHelper().getmUserInfo() != null) {
            if (!TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUid())) {
                params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
            }
            if (TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUsername())) {
                params.put("username", CacheHelper.getHelper().getCurrentLoginAccount());
            } else {
                params.put("username", CacheHelper.getHelper().getmUserInfo().getUsername());
            }
        }

        // token is set whether or not user info exists.
        params.put("token", CacheHelper.getHelper().getCurrentAuth());

        return params;
    }
}
