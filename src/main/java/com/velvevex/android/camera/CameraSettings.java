package com.velvevex.android.camera;

/**
 * Reads the camera settings kept in ComboPreferences.
 */
public class CameraSettings {
    private static final String KEY_CAMERA_ID = "pref_camera_id_key";

    /**
     * The camera the user picked, the first camera (0) when none was picked.
     */
    public static int readPreferredCameraId(ComboPreferences preferences) {
        // A stored value that is not a number throws NumberFormatException.
        return Integer.parseInt(preferences.getString(KEY_CAMERA_ID, "0"));
    }
}
