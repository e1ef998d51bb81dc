package com.lanrenia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    /**
     * Starts the activity; an Activity context also gets the given transition anims. Callers set
     * FLAG_ACTIVITY_NEW_TASK themselves.
     */
    public static void startActivity(Context context, Intent intent, int enterAnim, int exitAnim) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
