/*
 * Receives the BLE library's callbacks for one fob and turns them into service state changes and
 * broadcasts. Each broadcast goes to the app's receiver action with an integer message code. Reads
 * are routed by service and characteristic: key data goes to the connected-reading handler and
 * sets the loss delay, the firmware read leads to notifications and a battery read, and a low
 * battery sends message 17. Written-data callbacks decode key reports, where key 2 ends calls and
 * alarms, key 6 runs the find-phone alarm and key 4 is the long press. Link events start the loss
 * flow or set an alarm delay.
 */
package com.nordeno.control;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleConstants;
import com.quanolin.vtble.DeviceListener;
import com.quanolin.vtble.HexUtils;
import com.quanolin.vtble.KeyReport;
import com.quanolin.vtble.VtBleDevice;
import com.quanolin.vtble.VtLog;

import java.io.IOException;
import java.util.List;

class DeviceDataListener implements DeviceListener {
    /**
     * The owning service; keyPressCount, findPhonePending, findPhoneCount, alarmRinging and the
     * alarm player all live there and are read and changed by the branches below.
     */
    final BluetoothLongCheerService service;
    /**
     * The fob this listener was made for. The loss delay, alarm and notifications are set on it,
     * while the key-4 branch uses the service's static current connection instead.
     */
    private final VtBleDevice device;

    DeviceDataListener(BluetoothLongCheerService service, VtBleDevice device) {
        this.service = service;
        this.device = device;
    }

    @Override
    public void onData(String serviceUuid, String characteristic, byte data[]) {
        // Key characteristic data arriving as a read or notification, as opposed to the
        // written-data callback below.
        if (serviceUuid.equals(BleConstants.KEY_SERVICE) && characteristic.equals(BleConstants.KEY_CHARACTERISTIC)) {
            service.handleConnectedReading(data);
            // Preferences are fetched again on each callback, so a setting changed since the last
            // event is seen here.
            service.prefs = service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE);
            boolean lossEnabled = service.prefs.getBoolean("loss_state", false);
            // The loss delay is only changed while the service's activityOpen is false.
            if (!service.activityOpen) {
                VtLog.log(BluetoothLongCheerService.TAG, "\u9422\u4f43\u763d\u93b8\u509b\u67c7\u6769\u70b4\u5e34");
                // With loss alerts enabled and alerts not muted, the delay is 20 * 1500 = 30000.
                // Otherwise it is 0.
                if (lossEnabled && !BluetoothLongCheerService.application.isAlertMuted())
                    device.setLossDelay(20 * 1500);
                else
                    device.setLossDelay(0);
            }
        } else if (serviceUuid.equals(BleConstants.DEVICE_INFO_SERVICE) && characteristic.equals(BleConstants.FIRMWARE_CHARACTERISTIC)) {
            // The raw bytes are hex-encoded and then turned back into text to get the version
            // string, which is also stored on the application below.
            System.out.println("firmware version = " + HexUtils.hexToText(HexUtils.bytesToHex(data)));
            Log.v(BluetoothLongCheerService.TAG, "firmware version = " + HexUtils.hexToText(HexUtils.bytesToHex(data)));
            BluetoothLongCheerService.application.setFirmwareVersion(HexUtils.hexToText(HexUtils.bytesToHex(data)));
            // An older version than LATEST_VERSION marks the application as updating; this code
            // only sets the flag and does not clear it.
            if (VersionUpdateActivity.parseVersion(BluetoothLongCheerService.application.getFirmwareVersion()) < VersionUpdateActivity.LATEST_VERSION)
                BluetoothLongCheerService.application.setUpdating(true);
            // Notifications are enabled, and the battery read, only after the firmware version
            // has been read.
            device.enableNotifications();
            device.readValue(BleConstants.BATTERY_SERVICE, BleConstants.BATTERY_CHARACTERISTIC);
        } else if (serviceUuid.equals(BleConstants.BATTERY_SERVICE) && characteristic.equals(BleConstants.BATTERY_CHARACTERISTIC)) {
            // One byte, percent; at 40 or below the battery screen opens (message 17).
            BluetoothLongCheerService.application.setBatteryLevel(data[0]);
            if (data[0] <= 40) {
                Intent intent = new Intent();
                intent.setAction("com.acme.sample.app.receiver");
                intent.putExtra("com.acme.tag.message", 17);
                service.sendBroadcast(intent);
            }
        }
    }

    /**
     * Writes on the key characteristic go to the multi-key handler. Any other characteristic is
     * parsed as a KeyReport, and only type 2 reports with key 2, 6 or 4 change anything.
     */
    @Override
    public void onDataWritten(String serviceUuid, String characteristic, byte data[]) {
        if (serviceUuid.equals(BleConstants.KEY_SERVICE) && characteristic.equals(BleConstants.KEY_CHARACTERISTIC)) {
            VtLog.log(BluetoothLongCheerService.TAG, "onDataChanged");
            service.handleMultiKeyReading(data);
        } else {
            KeyReport report = new KeyReport(data);
            if (report.getType() == 2) {
                switch (report.getKey()) {
                    // Keys other than 2, 6 and 4 return at once with no state change.
                    default:
                        return;

                    case 2:
                    {
                        // keyPressCount grows on every key-2 press and only the branches below
                        // reset it to zero.
                        service.keyPressCount = 1 + service.keyPressCount;
                        service.prefs = service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE);
                        // While the calling flag is set, a press broadcasts message 19 and then
                        // clears the flag with a synchronous commit, so the next press skips this
                        // step.
                        if (service.prefs.getBoolean("calling", false)) {
                            Intent callIntent = new Intent();
                            callIntent.setAction("com.acme.sample.app.receiver");
                            callIntent.putExtra("com.acme.tag.message", 19);
                            service.sendBroadcast(callIntent);
                            service.prefs = service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = service.prefs.edit();
                            editor.putBoolean("calling", false);
                            editor.commit();
                        }
                        // The first press after a find-phone alarm only clears findPhonePending. A
                        // later press with alarmRinging set stops the sound and resets the
                        // counters.
                        if (service.findPhonePending) {
                            service.findPhonePending = false;
                            service.keyPressCount = 0;
                        } else if (!service.findPhonePending && service.keyPressCount >= 1 && service.alarmRinging) {
                            service.stopAlarmSound();
                            Intent intent = new Intent();
                            intent.setAction("com.acme.sample.app.receiver");
                            intent.putExtra("com.acme.tag.message", 18);
                            service.sendBroadcast(intent);
                            service.alarmRinging = false;
                            service.keyPressCount = 0;
                            service.findPhoneCount = 0;
                        }
                        boolean galleryControlEnabled = BluetoothLongCheerService.application.isGalleryControlEnabled();
                        // Two task lists are read: up to 15 entries from the service's
                        // activityManager and one entry from a freshly fetched manager. The front
                        // package deciding the broadcast comes from the first entry of the
                        // 15-entry list.
                        List<ActivityManager.RunningTaskInfo> runningTasks = service.activityManager.getRunningTasks(15);

                        ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> topTasks = manager.getRunningTasks(1);
                        ComponentName cn = (topTasks.get(0)).topActivity;
                        // Requires at least one running task, since element 0 is read without a
                        // size check.
                        String frontPackage = runningTasks.get(0).topActivity.getPackageName();
                        // In the gallery the key only acts when the gallery option is on
                        if (!"com.android.gallery3d".equals(frontPackage)) {
                            Intent intent = new Intent();
                            intent.setAction("com.acme.sample.app.receiver");
                            intent.putExtra("com.acme.tag.message", 4);
                            service.sendBroadcast(intent);
                        } else if (galleryControlEnabled) {
                            Intent intent = new Intent();
                            intent.setAction("com.acme.sample.app.receiver");
                            intent.putExtra("com.acme.tag.message", 4);
                            service.sendBroadcast(intent);
                        }
                        return;
                    }

                    case 6:
                        // Key 6 wakes and unlocks the screen first. The find-phone logic then runs
                        // only if find_state is on, which defaults to true when never stored.
                        service.wakeUpAndUnlock(service.appContext);
                        service.prefs = service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE);
                        if (service.prefs.getBoolean("find_state", true)) {
                            ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
                            ActivityManager.RunningTaskInfo info = tasks.get(0);
                            ComponentName cn = info.topActivity;
                            String topClassName = cn.getClassName();
                            // No counting and no alarm while LossActivity is already the top
                            // activity.
                            if (!topClassName.equals("com.nordeno.control.LossActivity")) {
                                // Example: the first request makes findPhoneCount 1 and rings. The
                                // second makes it 2 and is skipped unless alarmRinging is set. It
                                // drops back to 0 only when a key-2 press stops a ringing alarm.
                                service.findPhoneCount = 1 + service.findPhoneCount;
                                // Only the first request rings, unless alarmRinging lets later
                                // ones through too.
                                if (service.findPhoneCount < 2 || service.alarmRinging) {
                                    // The alarm timer is started only when the service reports it
                                    // stopped, so repeated requests do not start a second timer.
                                    if (service.alarmStopped)
                                        service.startAlarmTimer();
                                    // Skipped when find-phone is off or a previous request is
                                    // still pending; in both cases findPhonePending is still set
                                    // at the end of this branch.
                                    if (BluetoothLongCheerService.application.isFindPhoneEnabled() && !service.findPhonePending) {
                                        List runningTasks = service.activityManager.getRunningTasks(15);
                                        boolean cameraLauncherInFront = false;
                                        // An empty task list counts as no camera in front.
                                        if (runningTasks.size() > 0) {
                                            System.out.println((new StringBuilder("\u936b\u55d8\u7224")).append((
                                                    (ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity.getClassName())
                                                    .toString());
                                            ComponentName componentname = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity;
                                            // Only the class of the first running task's top
                                            // activity is compared.
                                            if ("com.android.camera.CameraLauncher".equals(componentname.getClassName()))
                                                cameraLauncherInFront = true;
                                            else
                                                cameraLauncherInFront = false;
                                        } else {
                                            cameraLauncherInFront = false;
                                        }
                                        // No alarm while a camera is in front
                                        if (cameraLauncherInFront) {
                                            System.out.println((new StringBuilder("\u9429\u544a\u6e80activity")).append(cn.getClassName()).toString());
                                            // This break leaves the switch before findPhonePending
                                            // is set, so with a camera in front the pending flag
                                            // keeps its old value.
                                            break;
                                        } else if (cn.getClassName().equals("com.velvevex.android.camera.activities.Camera")) {
                                            cn.getClassName();
                                            break;
                                        } else if (BluetoothLongCheerService.application.isFindPhoneEnabled()) {
                                            // When isInOtherActivity is false, the loss screen is
                                            // marked hidden and message 5 is broadcast only if
                                            // alarmStopped is true at this point. Otherwise
                                            // LossActivity is started with find_phone set to 1.
                                            if (!service.isInOtherActivity(service.getApplicationContext())) {
                                                BluetoothLongCheerService.application.setLossActivityShown(false);
                                                if (service.alarmStopped) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("com.acme.sample.app.receiver");
                                                    intent.putExtra("com.acme.tag.message", 5);
                                                    service.sendBroadcast(intent);
                                                }
                                            } else {
                                                Intent lossIntent;
                                                BluetoothLongCheerService.application.setLossActivityShown(true);
                                                lossIntent = new Intent(service.appContext, LossActivity.class);
                                                lossIntent.putExtra("find_phone", 1);
                                                // FLAG_ACTIVITY_NEW_TASK is required because the
                                                // activity is started from a service context rather
                                                // than an activity.
                                                lossIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                service.startActivity(lossIntent);
                                            }
                                            // A ringing alarm is stopped first; the player is
                                            // created and then stopped and prepared again before
                                            // it is started. Errors are only printed, so start
                                            // still runs.
                                            try {
                                                service.stopAlarmSound();
                                                service.alarmPlayer = MediaPlayer.create(service.getApplicationContext(), R.raw.prestigio);
                                                service.alarmPlayer.stop();
                                                service.alarmPlayer.prepare();
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Volume is raised before the looping player starts,
                                            // so the alarm begins at full volume.
                                            service.maximizeVolume();
                                            service.alarmPlayer.setLooping(true);
                                            service.alarmPlayer.start();
                                            // findPhonePending is set after the alarm starts so
                                            // that the next key press only clears it.
                                            service.new AlarmThread().start();
                                        }
                                    }
                                    // Reached whenever the count check passes and no camera branch
                                    // broke out, including when find-phone is disabled.
                                    service.findPhonePending = true;
                                }
                            }
                        }
                        break;

                    case 4:
                        // Key 4 clears the loss delay on the static current connection rather than
                        // on this listener's device, runs the long-press handler and records the
                        // long press on the application.
                        BluetoothLongCheerService.currentConnection.setLossDelay(0);
                        service.handleLongPress();
                        VtLog.log(BluetoothLongCheerService.TAG, "BLE_TAG_REPORTER_KEY_LONG_PRESS");
                        BluetoothLongCheerService.application.setLongPressed(true);
                        break;
                }
            }
        }
    }

    /**
     * On link loss the fob's alarm is switched on, the loss timer started, any alarm sound stopped
     * and message 24 broadcast. A link warning only sets the alarm delay to 20 * 1500 = 30000.
     */
    @Override
    public void onEvent(String type, String flag) {
        if (type.equals(BleConstants.EVENT_TYPE_LINK) && flag.equals(BleConstants.EVENT_LINK_LOST)) {
            Intent linkLostIntent;
            device.setAlarmOn(true);
            service.startLossTimer();
            linkLostIntent = new Intent();
            linkLostIntent.setAction("com.acme.sample.app.receiver");
            linkLostIntent.putExtra("com.acme.tag.message", 24);
            service.stopAlarmSound();
            service.sendBroadcast(linkLostIntent);
        } else if (type.equals(BleConstants.EVENT_TYPE_LINK) && flag.equals(BleConstants.EVENT_LINK_WARNING))
            device.setAlarmDelay(20 * 1500);
    }
}
