package com.torsarix.search.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All accessors use the private "torsarix" preferences file; mode 0 is MODE_PRIVATE.
 */
public class SharePreference {

    /**
     * Returns null for a key never stored; getBoolean likewise defaults to false.
     */
    public static String getString(Context context, String key) {

        return context.getSharedPreferences("torsarix", 0).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("torsarix", 0).edit();

        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until stored.
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("torsarix", 0).edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {

        return context.getSharedPreferences("torsarix", 0).getBoolean(key, false);
    }

    public static boolean contains(Context context, String key) {

        return context.getSharedPreferences("torsarix", 0).contains(key);
    }
}
