// Stand-in for the FN framework's real-name time text helper: a duration in ms as "HH:mm:ss".
package com.lanvelor.fn.common.realname.b;

import java.util.Locale;

public class f {
    public static String c(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
