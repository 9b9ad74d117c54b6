/*
 * Provides thin static accessors over one private SharedPreferences file, which is opened on each
 * call. Writes use commit, which saves synchronously and blocks the caller until the file is
 * written.
 */
package com.torsarix.search.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All accessors use the private "torsarix" preferences file.
 */
public class SharePreference {

    /**
     * Returns null for a key never stored; getBoolean likewise defaults to false.
     */
    public static String getString(Context context, String key) {

        return context.getSharedPreferences("torsarix", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("torsarix", Context.MODE_PRIVATE).edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("torsarix", Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {

        return context.getSharedPreferences("torsarix", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * The getters cannot tell a stored false from a key that was never written. contains is the
     * way to distinguish them.
     */
    public static boolean contains(Context context, String key) {

        return context.getSharedPreferences("torsarix", Context.MODE_PRIVATE).contains(key);
    }
}
