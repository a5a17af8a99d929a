/*
 * Static helpers over one private SharedPreferences file; every call looks the file up again
 * through the given context, so any context of this app reaches the same values.
 */
package com.dranetro.well.mystorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranetro.well.R;

/**
 * Settings in the file named by R.string.config_preference, the file SettingsFragment edits.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getString(R.string.config_preference), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    /**
     * Returns the value it stored.
     */
    public static String putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
        // Returns right after apply, which writes to disk in the background; reads in this process
        // already see the new value.
        return value;
    }

    public static boolean getBool(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void putBool(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
