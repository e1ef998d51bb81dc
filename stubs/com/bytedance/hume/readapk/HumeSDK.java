// Stand-in for the ByteDance hume channel reader, which no registry serves here: the APK carries no sub-channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
