/*
 * Broadcast receiver that checks whether the preferred camera can be opened. If it can, the
 * receiver releases the camera again and starts the Camera activity as a launcher-style main
 * entry. The camera id comes from the stored preferences, read through ComboPreferences.
 */
package com.velvevex.android.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvevex.android.camera.activities.Camera;
import com.velvevex.android.camera.device.CameraHolder;

/**
 *
 * Handle Camera Button event
 *
 */
public class CameraButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        CameraHolder holder = CameraHolder.instance();
        ComboPreferences preferences = new ComboPreferences(context);
        // Returns without launching anything when the preferred camera does not open.
        if (null == holder.tryOpen(CameraSettings.readPreferredCameraId(preferences))) {
            return;
        }
        holder.keep();
        
        holder.release();
        Intent activity = new Intent(Intent.ACTION_MAIN);
        activity.setClass(context, Camera.class);
        activity.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required when starting an activity from a receiver's context. CLEAR_TOP
        // finishes any activities above an existing Camera instance in that task, so that instance
        // comes to the front instead of a second copy.
        activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activity);
    }
}
