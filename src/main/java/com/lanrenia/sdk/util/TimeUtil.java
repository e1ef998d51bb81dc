package com.lanrenia.sdk.util;

import java.util.Locale;

/**
 * Countdown texts from a number of seconds.
 */
public class TimeUtil {

    /**
     * "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String transformTime(long sec) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    /**
     * With days, e.g. 90061 gives "剩余1天01时01分01秒".
     */
    public static String transformAllTime(long sec) {
        return String.format(Locale.CHINA, "剩余%d天%02d时%02d分%02d秒", sec / 86400, sec % 86400 / 3600, sec % 3600 / 60, sec % 60);
    }
}
