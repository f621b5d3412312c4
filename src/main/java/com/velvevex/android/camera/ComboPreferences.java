package com.velvevex.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera's preferences: one shared store for the camera screen, its receiver and every
 * CameraPreference.
 */
public class ComboPreferences {
    private final SharedPreferences preferences;

    public ComboPreferences(Context context) {
        preferences = get(context);
    }

    public static SharedPreferences get(Context context) {
        // Every ComboPreferences and every caller of get share the app's default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
