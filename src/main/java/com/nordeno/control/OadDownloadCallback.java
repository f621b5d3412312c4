/*
 * Drives a firmware image transfer and reports it to VersionUpdateActivity. onStart begins sending
 * the stored image. Progress updates store a whole percent on the activity and post message 5
 * while it is below 100, and completion posts message 3. The application's OAD status is set to 7
 * on each progress update and 6 on completion, and the disconnect handling reads it to choose a
 * path. Abort only stops the device.
 */
package com.nordeno.control;

import android.os.Message;

import com.velvevex.android.camera.CameraApplication;
import com.quanolin.vtble.FirmwareUpdater;
import com.quanolin.vtble.FirmwareUpdateListener;
import com.quanolin.vtble.VtLog;

class OadDownloadCallback implements FirmwareUpdateListener {
    final VersionUpdateActivity activity;
    private final FirmwareUpdater device;
    private final byte image[];

    OadDownloadCallback(VersionUpdateActivity activity, FirmwareUpdater oadDevice, byte imageData[]) {
        this.activity = activity;
        device = oadDevice;
        image = imageData;
    }

    @Override
    public void onStart() {
        VtLog.log(VersionUpdateActivity.TAG, "start downLoad OAD Image...");
        device.beginTransfer(image);
    }

    @Override
    public void onProgress(float progress, int secondsRemain) {
        VtLog.log(VersionUpdateActivity.TAG, "progress = " + progress + " secondsRemain=" + secondsRemain);
        // Example: progress 0.456 gives (int) 45.6 = 45. Progress 0.995 gives 99 and still posts;
        // 1.0 gives 100 and posts nothing.
        activity.progress = (int)(100F * progress);
        if (activity.progress <= 99) {
            Message message = activity.handler.obtainMessage();
            message.what = 5;
            activity.handler.sendMessage(message);
        }
        ((CameraApplication)activity.getApplicationContext()).setOadStatus(7);
    }

    @Override
    public void onStep(int step) {
    }

    @Override
    public void onComplete() {
        VtLog.log(VersionUpdateActivity.TAG, "download complete");
        Message message = activity.handler.obtainMessage();
        message.what = 3;
        activity.handler.sendMessage(message);
        ((CameraApplication)activity.getApplicationContext()).setOadStatus(6);
    }

    @Override
    public void onAbort() {
        VtLog.log(VersionUpdateActivity.TAG, "download break");
        device.stop();
    }
}
