/*
 * Saves and reads values under string keys in the private preferences file share_data.
 */
package com.talvebex.recorscreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's shared preferences, stored as text.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        // Any value is turned into text, so the Integer 5 is stored as "5" and has to be parsed
        // after get.
        prefs(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // The default is converted the same way, so this always returns a String whatever type was
        // passed in.
        return prefs(context).getString(key, String.valueOf(defaultValue));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
