package com.galvelin.game.android.appsdkdex.helper;

import android.content.Context;
import android.util.Log;

import com.galvelin.game.android.appsdkdex.unity.UnityConstant;
import com.galvelin.game.android.utils.SharedPreferencesHelper;
import com.galvelin.game.android.utils.Utils;

import org.json.JSONObject;

import java.util.Iterator;

public class UnityConfigHelper {
    private static final String TAG = "UnityConfigHelper";

    /**
     * Reads the game config from UnityConstant.CONFIG_URL off the main thread and stores each
     * boolean in it under its own key. A failed fetch is logged and stores nothing.
     */
    public static void fetchGameConfig(Context context) {
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(context);
        new Thread(() -> {
            try {
                JSONObject config = Utils.readJson(UnityConstant.CONFIG_URL);
                for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = config.get(key);
                    if (value instanceof Boolean) {
                        preferences.setPreferencesBoolean(key, (Boolean) value);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "fetchGameConfig failed", e);
            }
        }).start();
    }
}
