/*
 * An update notice with version, content and download url, plus a helper for the local package
 * date.
 */
package com.lanrenia.sdk.net.bean;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateBean {
    private String version;
    private String content;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }

    /**
     * The date the running package was installed or last updated, "yyyy-MM-dd"; "" if unknown.
     */
    public static String getPublishDate(Context context) {
        try {
            // lastUpdateTime is in milliseconds since the epoch. For a package never updated, it
            // equals the first install time.
            long time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            // Formatted in the device's default time zone, so the same moment can show a different
            // date on another device.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
        } catch (Exception e) {
            // Any failure, such as an unknown package name, gives "" rather than an exception.
            return "";
        }
    }
}
