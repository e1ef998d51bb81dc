/*
 * Shows a read-only diagnostics screen with SDK, app, advertising-platform, user and device
 * values; it is opened from the hidden tap counter in KefuFragment. initView gathers each value
 * from its source (the disk cache, shared preferences, the analysis helper, Build and the screen
 * metrics) and writes it once to a matching TextView. Values passed through setTextNotNull fall
 * back to "default" when missing. Values from SPUtil and the channel are set exactly as returned.
 */
package com.lanrenia.sdk.ui.personal;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheDiskUtils;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

/**
 * 设置
 *
 */
public class SettingFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Holds one view per displayed value. Each is looked up and written once in initView.
     */
    private TextView sdkVersion, tgKey, appID, deviceNum, deviceOAID, appKey, TTAppName, TTAppId, KSAppName, KSAppId, tvGDTUserActionSetID, tvGDTAppKey;

    private TextView uID, userName, tvChannel, deviceVer, resolution, phoneType, platform;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_display_setting");
    }

    @Override
    protected void initView() {
        sdkVersion = (TextView) findViewById(RUtil.id("tv_sdkversion"));
        sdkVersion.setText("7477 3.0SDK 3.3.2");
        // The device id, the disk-cache ad keys and the device facts go through setTextNotNull, so
        // null or empty values show "default" instead of a blank field.
        String num = DeviceUtil.getAndroidUniqueID(_mActivity);
        deviceNum = (TextView) findViewById(RUtil.id("tv_devicenum"));
        setTextNotNull(deviceNum, num, "default");
        tvGDTUserActionSetID = (TextView) findViewById(RUtil.id("tv_gdtuseractionsetid"));
        tvGDTAppKey = (TextView) findViewById(RUtil.id("tv_gdtappkey"));
        String gdt_UserActionSetID = CacheDiskUtils.getInstance().getString("7477_GDT_USERActionSetID");
        String gdt_AppKey = CacheDiskUtils.getInstance().getString("7477_GDT_AppKey");
        setTextNotNull(tvGDTUserActionSetID, gdt_UserActionSetID, "default");
        setTextNotNull(tvGDTAppKey, gdt_AppKey, "default");
        appID = (TextView) findViewById(RUtil.id("tv_appid"));
        appKey = (TextView) findViewById(RUtil.id("tv_appkey"));
        platform = (TextView) findViewById(RUtil.id("tv_platform"));
        tgKey = (TextView) findViewById(RUtil.id("tv_tgkey"));
        TTAppName = (TextView) findViewById(RUtil.id("tv_ttappname"));
        TTAppId = (TextView) findViewById(RUtil.id("tv_ttappid"));
        KSAppName = (TextView) findViewById(RUtil.id("tv_ksappname"));
        KSAppId = (TextView) findViewById(RUtil.id("tv_ksappid"));

        deviceOAID = (TextView) findViewById(RUtil.id("tv_deviceoaid"));
        // Preference values are set directly, without the "default" fallback that setTextNotNull
        // gives the other fields.
        appID.setText(SPUtil.get(_mActivity, "7477_appid"));
        appKey.setText(SPUtil.get(_mActivity, "7477_appkey"));
        platform.setText(SPUtil.get(_mActivity, "7477_platform"));
        tgKey.setText(SPUtil.get(_mActivity, "7477_tgkey"));
        TTAppName.setText(SPUtil.get(_mActivity, "7477_TTAppName"));
        TTAppId.setText(SPUtil.get(_mActivity, "7477_TTAppId"));
        KSAppName.setText(SPUtil.get(_mActivity, "7477_KSAppName"));
        KSAppId.setText(SPUtil.get(_mActivity, "7477_KSAppId"));
        deviceOAID.setText(SPUtil.get(_mActivity, "DEVICE_OAID"));

        uID = (TextView) findViewById(RUtil.id("tv_uid"));
        userName = (TextView) findViewById(RUtil.id("tv_username"));
        tvChannel = (TextView) findViewById(RUtil.id("tv_channel"));
        uID.setText(SPUtil.get(_mActivity, "UID"));
        userName.setText(SPUtil.get(_mActivity, "USER_NAME"));
        // The channel comes from the analysis helper rather than from preferences, and it is set
        // without a fallback.
        String channel = AnalysisHelper.getInstance().getChannelID(_mActivity);
        tvChannel.setText(channel);
        deviceVer = (TextView) findViewById(RUtil.id("tv_devicever"));
        resolution = (TextView) findViewById(RUtil.id("tv_resolution"));
        phoneType = (TextView) findViewById(RUtil.id("tv_phonetype"));
        // Concatenation always yields a non-empty string here, for example "Android " followed by
        // the release, so the fallback in setTextNotNull never applies to these two fields.
        setTextNotNull(deviceVer, "Android " + Build.VERSION.RELEASE, "default");
        setTextNotNull(phoneType, Build.BRAND + " " + Build.MODEL, "default");
        String resolutionStr = getResolution(_mActivity);
        setTextNotNull(resolution, resolutionStr, "default");

    }

    /**
     * Shows defaultValue when text is null or empty.
     */
    private void setTextNotNull(TextView textview, String text, String defaultValue) {
        // TextUtils.isEmpty treats null and "" alike. A whitespace-only string such as " " is not
        // empty, so it is still shown rather than replaced.
        if (!TextUtils.isEmpty(text)) {
            textview.setText(text);
        } else {
            textview.setText(defaultValue);
        }
    }

    /**
     * 获取分辨率
     */
    public String getResolution(Context context) {
        // Width comes first, joined to height by " * ". For example, a screen 1080 wide and 2340
        // high gives "1080 * 2340".
        return Util.getScreenWidth(context) + " * " + Util.getScreenHeight(context);

    }


    @Override
    public void onClick(View v) {

    }
}
