// Stand-in for the FN host framework's shared platform settings, filled in by the channel adapter.
package com.lanvelor.fnsdk.platform;

public class FNConfig {
    public static String fn_gameId;
    public static String fn_platformId;
    public static String fn_platformTag;
}
