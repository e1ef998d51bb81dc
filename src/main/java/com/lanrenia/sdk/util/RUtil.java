/*
 * Resolves resource ids at run time by name through getIdentifier in the app's own package. It
 * uses the context stored by init, so init must run before any lookup.
 */
package com.lanrenia.sdk.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app package (0 when missing).
 */
public class RUtil {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept when one exists, so the static field does not hold on to
        // an Activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static int get(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static int layout(String name) {
        return get(name, "layout");
    }

    public static int id(String name) {
        return get(name, "id");
    }

    public static int string(String name) {
        return get(name, "string");
    }

    public static int color(String name) {
        return get(name, "color");
    }

    public static int drawable(String name) {
        return get(name, "drawable");
    }

    /**
     * Type "anim".
     */
    public static int anim(String name) {
        return get(name, "anim");
    }
}
