/*
 * Lazily builds one wrapper over the private preferences file named after the package; getInstance
 * is synchronized so concurrent first calls still create one instance.
 */
package com.galvelin.game.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance over the app's SharedPreferences.
 */
public class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance;
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to the first caller's
            // activity.
            instance = new SharedPreferencesHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getPreferencesBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setPreferencesBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }
}
