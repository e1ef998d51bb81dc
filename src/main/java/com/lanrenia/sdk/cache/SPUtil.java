/*
 * Thin static wrapper over Android SharedPreferences: each call opens the preferences file named
 * by mPrefsName in mode 0 (Context.MODE_PRIVATE), then either reads one value or writes through a
 * fresh Editor. Writes use apply, which updates the in-memory values at once and saves to disk in
 * the background. Keys keep the type they were saved with, so each key must be read with the get
 * overload that matches its type.
 */
package com.lanrenia.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

public class SPUtil {
    /**
     * Whatever value this holds at call time names the file, and nothing in this class assigns it.
     */
    public static String mPrefsName;
    public static final String TAG = "SPUtil";

    public SPUtil() {
    }

    /**
     * All the listed keys go through one editor, so a single apply commits every removal together.
     */
    public static void remove(Context context, String... fields) {
        Editor editor = context.getSharedPreferences(mPrefsName, 0).edit();

        for (String s : fields) {
            editor.remove(s);
        }

        editor.apply();
    }

    /**
     * Only String entries carry over: Bundle.getString gives null for entries of other types, and
     * putString with null removes that key.
     */
    public static void save(Context context, Bundle dataMap) {
        Editor editor = context.getSharedPreferences(mPrefsName, 0).edit();

        for (String key : dataMap.keySet()) {
            editor.putString(key, dataMap.getString(key));
        }

        editor.apply();
    }

    public static void save(Context context, String key, String value) {
        Editor editor = context.getSharedPreferences(mPrefsName, 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reading this key back with a get overload of a different type makes SharedPreferences throw
     * ClassCastException. The same holds for every typed save.
     */
    public static void save(Context context, String key, long value) {
        Editor editor = context.getSharedPreferences(mPrefsName, 0).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void save(Context context, String key, float value) {
        Editor editor = context.getSharedPreferences(mPrefsName, 0).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void save(Context context, String key, boolean value) {
        Editor editor = context.getSharedPreferences(mPrefsName, 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void save(Context context, String key, int value) {
        Editor editor = context.getSharedPreferences(mPrefsName, 0).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Each typed get returns the caller's default when the key is absent.
     */
    public static int get(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, 0);
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static float get(Context context, String key, float defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, 0);
        return prefs == null ? defaultValue : prefs.getFloat(key, defaultValue);
    }

    public static long get(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, 0);
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, 0);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, 0);
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    /**
     * Unlike the String overload that takes a default, an absent key gives an empty string here.
     * Null comes back only through the branch where prefs is null. AutoLoginUtil checks the result
     * with TextUtils.isEmpty, which treats both cases the same.
     */
    public static String get(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, 0);
        if (prefs == null) {
            return null;
        } else {
            return prefs.getString(key, "");
        }
    }
}
