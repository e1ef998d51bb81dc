// Stand-in for the SDK maker's analytics module, which no registry serves here: keeps its settings and logs what
// it is told, sends nothing. The channel comes from the app's manifest meta-data "7477_CHANNEL" ("unknown" when none).
package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;

/**
 * Only the last config passed to startWithConfigure is kept, so that onResume and onPause can add
 * "(not configured)" to their log line before it is set; startWithConfigure then calls a non-null
 * notifier at once, on the caller's thread, with code 0.
 */
public class AnalyAgent {
    private static final String TAG = "AnalyAgent";
    public static final String CHANNEL_KEY = "7477_CHANNEL";
    private static AnalyConfig sConfig;

    public static String getChannelID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Bundle.get is used rather than getString because Android stores a numeric manifest
            // value as an Integer; toString turns 1001 into "1001".
            Object channel = meta == null ? null : meta.get(CHANNEL_KEY);
            if (channel != null && channel.toString().length() > 0) {
                return channel.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "getChannelID: " + e);
        }
        return "unknown";
    }

    public static void setDeubg(boolean debug) {
    }

    public static void onLauncherCreate(Context context, boolean debugLog, String oaid, String verCode, String verName) {
        Log.i(TAG, "onLauncherCreate debugLog=" + debugLog + " oaid=" + oaid + " ver=" + verCode + "/" + verName);
    }

    public static void startWithConfigure(AnalyConfig config, ConfigNotifier notifier) {
        sConfig = config;
        Log.i(TAG, "startWithConfigure " + config);
        if (notifier != null) {
            notifier.onFinish(0, "configured");
        }
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context + (sConfig == null ? " (not configured)" : ""));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context + (sConfig == null ? " (not configured)" : ""));
    }

    public static void setGameRoleInfo(String uid, String uname, String sid, String roleId, String roleName,
                                       String level, RoleInfoBean roleInfo) {
        Log.i(TAG, "setGameRoleInfo " + uid + " " + uname + " " + sid + " " + roleId + " " + roleName + " "
                + level + " " + roleInfo);
    }

    public static void onLogout(String uid, String uname) {
        Log.i(TAG, "onLogout " + uid + " " + uname);
    }

    public static void onExitApp(String uid, String uname) {
        Log.i(TAG, "onExitApp " + uid + " " + uname);
    }

    public static void onPayment(String uid, String uname, String spOrderId, String productId, String amount,
                                 String currency, String roleId, String serverId, RoleInfoBean roleInfo) {
        Log.i(TAG, "onPayment " + uid + " " + uname + " " + spOrderId + " " + productId + " " + amount + " "
                + currency + " " + roleId + " " + serverId + " " + roleInfo);
    }

    public static class AnalyConfig {
        final String appId;
        final String tgKey;
        final String channelId;
        final int gameType;
        final int cps;
        final boolean enable;

        public AnalyConfig(Activity activity, String appId, String tgKey, String channelId, int gameType, int cps,
                           boolean enable) {
            this.appId = appId;
            this.tgKey = tgKey;
            this.channelId = channelId;
            this.gameType = gameType;
            this.cps = cps;
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "AnalyConfig{appId=" + appId + ", tgKey=" + tgKey + ", channel=" + channelId + ", type="
                    + gameType + ", cps=" + cps + ", enable=" + enable + "}";
        }
    }
}
