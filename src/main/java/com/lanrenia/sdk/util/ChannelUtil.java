/*
 * Reads the channel name from the app's manifest meta-data, falling back to a built-in constant.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanrenia.sdk.net.Constants;

public class ChannelUtil {

    /**
     * The packaging channel: the application meta-data "7477_CHANNEL", else Constants.CHANNEL_ID.
     * Never null.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("7477_CHANNEL");
                // Any meta-data type is accepted through toString, so a numeric value such as 123
                // gives "123". An empty value falls through to the default.
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            // Any exception, such as the package not being found, is logged and then falls through
            // to the default.
            LogUtils.e("getChannel: " + e.getMessage());
        }
        return Constants.CHANNEL_ID;
    }
}
