// Stand-in for the FN framework's real-name log helper: writes to android.util.Log.
package com.lanvelor.fn.common.realname.b;

import android.util.Log;

public class b {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
