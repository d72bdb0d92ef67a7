/*
 * Process-wide holder of the default SharedPreferences. getInstance returns null until init has
 * run, and each init call replaces the holder.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application's saved settings: its default SharedPreferences.
 */
public class SharedPreferencesData {

    private static SharedPreferencesData instance;
    private final SharedPreferences preferences;

    private SharedPreferencesData(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        instance = new SharedPreferencesData(context);
    }

    public static SharedPreferencesData getInstance() {
        return instance;
    }

    /**
     * defValue is returned when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
