/*
 * Listens for the app's receiver broadcast and turns the service's message codes into
 * update-screen steps on VersionUpdateActivity. Codes 22 and 23 stop and disconnect the updater
 * and then post 4. Code 10 reads the current version, builds the image file name, posts 2 and
 * loads the image. Code 9 posts 1, code 11 calls onOadDisconnected, and every other code is
 * ignored.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velvevex.android.camera.CameraApplication;
import com.quanolin.vtble.FirmwareUpdater;
import com.quanolin.vtble.VtLog;

class VersionUpdateReceiver extends BroadcastReceiver {
    final VersionUpdateActivity activity;

    VersionUpdateReceiver(VersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.acme.sample.app.receiver")) {
            // -1 is used when the extra is missing and falls into the default case.
            switch (intent.getIntExtra("com.acme.tag.message", -1)) {
                default: break;

                // The device was lost mid download or while configuring: stop the transfer and
                // disconnect before the handler gets message 4.
                case 22:
                case 23:
                    // The stored device handle is cast to FirmwareUpdater, so it must be the
                    // update-protocol device by the time these codes arrive.
                    FirmwareUpdater oadDevice = (FirmwareUpdater) ((CameraApplication)activity.getApplicationContext()).getDeviceHandle();
                    oadDevice.stop();
                    oadDevice.disconnect();
                    Message message = activity.handler.obtainMessage();
                    message.what = 4;
                    activity.handler.sendMessage(message);
                    break;

                case 10:
                    VtLog.log(VersionUpdateActivity.TAG, "[onReceive]BluetoothOperationService.OAD_CONNECTED");
                    activity.currentVersion = activity.readCurrentVersion();
                    System.out.println(activity.currentVersion);
                    // The name comes from getImageVersion: its value divided by 1000000, then its
                    // decimal digits after the first three. Example: 1020304 gives 1 and 0304, so
                    // the name is VTag_V1Cb0304modify.bin.
                    String imageName = "VTag_V" + activity.getImageVersion(activity.currentVersion, activity.latestVersion) / 1000000 + "Cb" + String.valueOf(activity.getImageVersion(activity.currentVersion, activity.latestVersion)).substring(3) + "modify.bin";
                    Message msg1 = activity.handler.obtainMessage();
                    msg1.what = 2;
                    activity.handler.sendMessage(msg1);
                    // Message 2 is queued before loadImage runs, so the handler gets that step
                    // before any loading callbacks.
                    activity.loadImage(imageName);
                    break;

                case 9:
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    activity.handler.sendMessage(msg);
                    break;

                case 11:
                    VtLog.log(VersionUpdateActivity.TAG, "[onReceive]BluetoothOperationService.OAD_VTAG_DISCONNECTED");
                    activity.onOadDisconnected();
                    break;
            }
        }
    }
}
