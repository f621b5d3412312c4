package com.velvevex.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.veltalio.app.res.ResourceIds;

// The base class for all the preferences.
public abstract class CameraPreference {
    private SharedPreferences preferences;
    private final Context context;
    private final String title;

    public CameraPreference(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(
                attrs, ResourceIds.Styleable.CameraPreference, 0, 0);
        // The title is null when the attribute is absent.
        title = array.getString(ResourceIds.Styleable.CameraPreference_title);
        // The array must not be read after recycling, so the title is copied out first.
        array.recycle();
    }

    public SharedPreferences getPreferences() {
        // Fetched lazily on first use and then cached for later calls.
        if (preferences == null) {
            // We use the same preferences for all the CameraPreferences.
            preferences = ComboPreferences.get(context);
        }
        return preferences;
    }

    public abstract void persist();

    public String getTitle() {
        return title;
    }
}
