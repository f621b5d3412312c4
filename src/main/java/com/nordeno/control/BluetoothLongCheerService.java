package com.nordeno.control;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleConstants;
import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.BleManager;
import com.quanolin.vtble.DeviceInfo;
import com.quanolin.vtble.HexUtils;
import com.quanolin.vtble.VtBleDevice;
import com.quanolin.vtble.VtLog;
import com.velvevex.android.camera.CameraApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the key fob connected and turns its events into alarms, screens, the ongoing notification
 * and "com.acme.sample.app.receiver" messages.
 */
public class BluetoothLongCheerService extends Service {

	public static final String TAG = "BluetoothLongCheerService";

	/**
	 * Static so code without a service reference can reach them. onCreate sets the application and
	 * onMultiKeyDeviceReady sets the connection.
	 */
	static CameraApplication application;
	static VtBleDevice currentConnection;
	/**
	 * How often the fob has disconnected; the settings screen shows it and resets it.
	 */
	public static int disconnectCount = 0;
	/**
	 * Static because startCountdown and stopCountdown are static: there is one countdown per
	 * process, whichever instance starts it.
	 */
	static int countdownSeconds;
	static boolean countdownPaused = true;
	private static Timer countdownTimer;

	private static final int SCAN_SECONDS = 20;
	private static final int ALARM_SECONDS = 30;
	private static final int ALERT_SECONDS = 30;
	private static final int COUNTDOWN_SECONDS = 30;
	private static final int NOTIFICATION_ID = 1;

	SharedPreferences prefs;
	BleManager deviceManager;
	Handler messageHandler;
	MediaPlayer alarmPlayer;
	int alertSeconds;
	/**
	 * startAlarmTimer and startLossTimer share this, so starting one resets the other's remaining
	 * count to ALARM_SECONDS.
	 */
	int alarmRepeat;
	int keyPressCount = 0;
	int findPhoneCount = 0;
	boolean findPhonePending = false;
	boolean alarmRinging = false;
	/**
	 * Starts true. AlarmThread sets it to false, and stopAlarmSound sets it back to true.
	 */
	boolean alarmStopped = true;
	ActivityManager activityManager;
	Context appContext;
	boolean activityOpen = false;
	BleDevice connectedDevice;

	private final IBinder binder = new LocalBinder();
	private final DeviceEventListener eventListener = new DeviceEventListener(this);
	private final UnpairReceiver unpairReceiver = new UnpairReceiver(this);
	private final DeleteRemoveReceiver deleteRemoveReceiver = new DeleteRemoveReceiver(this);
	private boolean managerReady = false;
	private Timer alarmTimer;
	/**
	 * Kept so that stopLossTimer can cancel only the loss task and leave other tasks on the alarm
	 * timer running.
	 */
	TimerTask lossTask;
	private Timer alertTimer;

	public class LocalBinder extends Binder {
		public BluetoothLongCheerService getService() {
			return BluetoothLongCheerService.this;
		}
	}

	/**
	 * Started once the find-phone alarm sounds: it marks the alarm as ringing, so that a later
	 * key press may stop it.
	 */
	class AlarmThread extends Thread {
		@Override
		public void run() {
			alarmStopped = false;
			alarmRinging = true;
		}
	}

	/**
	 * what 2: after an unpair with unpair_click off the fob is shown disconnected; what 4: a fob
	 * still away 15 s after its disconnect brings the disconnected alert while anti-loss is on and
	 * no firmware update runs.
	 */
	class ServiceHandler extends Handler {
		ServiceHandler() {
			// Bound to the main looper, so messages run on the UI thread whichever thread sends
			// them.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					application.setConnected(false);
					application.setDisconnected(true);
					showNotification(false);
					break;
				case 4:
					prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
					// All three must hold when the message is delivered. A fob that came back,
					// anti-loss turned off, or a running update (non-zero status) each suppress
					// the alert.
					if (!application.getConnected() && prefs.getBoolean("loss_state", false) && application.getOadStatus() == 0) {
						Intent intent = new Intent(appContext, LossActivity.class);
						intent.putExtra("phone_disconcted", 2);
						// Needed because the activity is started from a service context, not from
						// an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						startAlertTimer();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = (CameraApplication) getApplicationContext();
		application.setCheerService(this);
		appContext = getApplicationContext();
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		messageHandler = new ServiceHandler();
		// Paired with the unregister calls in onDestroy. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(unpairReceiver, new IntentFilter("com.acme.sample.app.unpair"));
		registerReceiver(deleteRemoveReceiver, new IntentFilter("delete_remove"));
		initDeviceManager(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system recreates the service after killing it, and onCreate then registers the
		// receivers and sets up the manager again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(unpairReceiver);
		unregisterReceiver(deleteRemoveReceiver);
		// Cancels every timer so that no task fires on a destroyed service.
		stopAlarmTimer();
		stopAlertTimer();
		stopCountdown();
		super.onDestroy();
	}

	/**
	 * Hands DeviceEventListener to the BLE manager; the manager is initialized once, and binding
	 * its GATT service reconnects the fobs saved in history.
	 */
	public void initDeviceManager(Context context) {
		deviceManager = BleManager.getInstance();
		deviceManager.setDeviceListener(eventListener);
		// A false result from initialize leaves managerReady false, so the next call tries again.
		if (!managerReady) {
			managerReady = deviceManager.initialize(context.getApplicationContext());
		}
	}

	/**
	 * Searches for the fob again; the search's start is reported with message 0, a fob found
	 * with message 1, the end of the search with message 2.
	 */
	public void restoreSavedDevice() {
		sendMessage(0);
		ArrayList<DeviceInfo> filters = new ArrayList<DeviceInfo>();
		// Only standard-protocol fobs of TYPE_VTAG; VersionUpdateActivity searches the same type
		// with PROTOCOL_OTA.
		filters.add(new DeviceInfo(DeviceInfo.PROTOCOL_STD, DeviceInfo.TYPE_VTAG, (byte) 0, (byte) -1));
		deviceManager.startScan(SCAN_SECONDS, filters);
	}

	/**
	 * The fob's services are found: it becomes the connected device, gets its DeviceDataListener,
	 * message 8 goes out and its firmware version is read.
	 */
	void onMultiKeyDeviceReady(BleDevice d) {
		VtBleDevice device = (VtBleDevice) d;
		currentConnection = device;
		connectedDevice = d;
		application.setDeviceHandle(d);
		application.setAddress(d.getDevice().getAddress());
		application.setBleDevice(device);
		// The listener is set before the firmware read at the end, so DeviceDataListener receives
		// the reply.
		d.setListener(new DeviceDataListener(this, device));
		refreshDeviceState(d);
		sendMessage(8);
		d.readValue(BleConstants.DEVICE_INFO_SERVICE, BleConstants.FIRMWARE_CHARACTERISTIC);
	}

	/**
	 * The fob in OAD mode is connected: the update screen goes on with message 10.
	 */
	void onOadDeviceReady(BleDevice d) {
		application.setDeviceHandle(d);
		application.setAddress(d.getDevice().getAddress());
		sendMessage(10);
	}

	/**
	 * Sets the application's connection state from the device's status and shows it in the
	 * notification; a disconnect goes out as message 3.
	 */
	void refreshDeviceState(BleDevice d) {
		// Only a device whose services are discovered counts as connected; a link without services
		// sends message 3.
		boolean connected = d.getStatus() == BleDevice.DeviceStatus.STATUS_SERVICE_DISCOVERED;
		application.setConnected(connected);
		application.setDisconnected(!connected);
		showNotification(connected);
		if (!connected) {
			sendMessage(3);
		}
	}

	void disconnectAllDevices() {
		deviceManager.disconnectAll();
	}

	void handleConnectedReading(byte[] data) {
		VtLog.log(TAG, "connected reading " + HexUtils.bytesToHex(data));
		// Null until a fob has become ready.
		if (connectedDevice != null) {
			connectedDevice.setLastData(data);
		}
	}

	void handleMultiKeyReading(byte[] data) {
		VtLog.log(TAG, "multikey reading " + HexUtils.bytesToHex(data));
		if (connectedDevice != null) {
			connectedDevice.setLastData(data);
		}
	}

	/**
	 * The fob is held: the phone's alarm and the loss ring stop, and the global countdown runs.
	 */
	void handleLongPress() {
		// The sounds stop before the countdown starts, so a long press always silences both
		// alarms.
		stopAlarmSound();
		stopLossTimer();
		startCountdown();
	}

	private Timer getAlarmTimer() {
		// A cancelled Timer cannot schedule again (IllegalStateException), so after stopAlarmTimer
		// a new one is made here.
		if (alarmTimer == null) {
			alarmTimer = new Timer();
		}
		return alarmTimer;
	}

	/**
	 * The find-phone alarm runs for ALARM_SECONDS (ServiceCountdownTask).
	 */
	void startAlarmTimer() {
		alarmRepeat = ALARM_SECONDS;
		// First tick after 1 s, then one per second: 30 ticks take about 30 s.
		getAlarmTimer().schedule(new ServiceCountdownTask(this), 1000, 1000);
	}

	/**
	 * Cancels the alarm timer, with every task on it.
	 */
	void stopAlarmTimer() {
		if (alarmTimer != null) {
			// Cancelling the timer also discards the loss task, which is why lossTask is cleared
			// below.
			alarmTimer.cancel();
			alarmTimer = null;
		}
		lossTask = null;
	}

	/**
	 * After a link loss the fob is turned off once its alarm has rung ALARM_SECONDS
	 * (CloseMultikeyTask, on the alarm timer).
	 */
	void startLossTimer() {
		// Only one loss task ticks at a time; an alarm task on the same timer keeps running.
		stopLossTimer();
		alarmRepeat = ALARM_SECONDS;
		lossTask = new CloseMultikeyTask(this);
		getAlarmTimer().schedule(lossTask, 1000, 1000);
	}

	void stopLossTimer() {
		if (lossTask != null) {
			lossTask.cancel();
			lossTask = null;
		}
	}

	/**
	 * The disconnected alert lasts ALERT_SECONDS (AlertTimerTask).
	 */
	private void startAlertTimer() {
		stopAlertTimer();
		application.setAlerting(true);
		alertSeconds = ALERT_SECONDS;
		// A new Timer each time, because the cancelled one cannot be reused.
		alertTimer = new Timer();
		alertTimer.schedule(new AlertTimerTask(this), 1000, 1000);
	}

	void stopAlertTimer() {
		if (alertTimer != null) {
			alertTimer.cancel();
			alertTimer = null;
		}
	}

	private static void startCountdown() {
		// A repeated long press restarts the countdown at 30 instead of stacking timers.
		stopCountdown();
		countdownSeconds = COUNTDOWN_SECONDS;
		countdownPaused = false;
		countdownTimer = new Timer();
		countdownTimer.schedule(new GlobalTimerTask(), 1000, 1000);
	}

	static void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * Stops the phone's alarm sound and gives the music volume saved by maximizeVolume back.
	 */
	void stopAlarmSound() {
		// The volume is restored only when a player existed; alarmStopped is set in either case.
		if (alarmPlayer != null) {
			alarmPlayer.stop();
			alarmPlayer.release();
			alarmPlayer = null;
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Flag 0 changes the volume without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, application.getSavedVolume(), 0);
		}
		alarmStopped = true;
	}

	/**
	 * Saves the music volume in the application, then turns it up to its maximum.
	 */
	void maximizeVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Saved before raising, so a second call without stopAlarmSound in between would save the
		// maximum.
		application.setSavedVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	/**
	 * Wakes the screen and unlocks the keyguard.
	 */
	void wakeUpAndUnlock(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock(TAG);
		if (kl != null) {
			kl.disableKeyguard();
			kl.reenableKeyguard();
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
		wl.acquire();
		wl.release();
	}

	/**
	 * True when the task in front is not this app's, that is the user is in another app.
	 */
	boolean isInOtherActivity(Context context) {
		// Only the top task is fetched; an empty list counts as being in another app.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		return tasks.isEmpty()
				|| !context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
	}

	/**
	 * The ongoing notification with the fob's state; its remove image sends "delete_remove".
	 */
	private void showNotification(boolean connected) {
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
		views.setTextViewText(R.id.notification_equipment_state, getString(connected
				? R.string.equipment_conected_state_connected
				: R.string.equipment_connected_state_disconnected));
		views.setOnClickPendingIntent(R.id.delete_removew,
				PendingIntent.getBroadcast(this, 0, new Intent("delete_remove"), 0));
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_icon)
				.setContent(views)
				.setOngoing(true)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}

	void removeNotification() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	private void sendMessage(int message) {
		Intent intent = new Intent();
		intent.setAction("com.acme.sample.app.receiver");
		// Receivers read this extra with a default of -1.
		intent.putExtra("com.acme.tag.message", message);
		sendBroadcast(intent);
	}
}
