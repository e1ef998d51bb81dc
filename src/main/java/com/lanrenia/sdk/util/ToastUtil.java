/*
 * Shows short or long toasts through the application context, whichever thread makes the call.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: off the main thread they are posted to the main looper.
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        // A thread without a looper gets null here, which differs from the main looper, so its
        // toast is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context is used, so a toast never keeps an Activity alive.
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        });
    }
}
