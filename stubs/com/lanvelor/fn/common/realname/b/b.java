// Stand-in for the FN framework's real-name log helper: prints its lines on System.out, where the example host shows them.
package com.lanvelor.fn.common.realname.b;

public class b {
    public static void a(String tag, String msg) {
        System.out.println("[fn] " + tag + ": " + msg);
    }

    public static void b(String tag, String msg) {
        System.out.println("[fn] " + tag + " error: " + msg);
    }
}
