/*
 * Robolectric tests of the background Bluetooth service against a simulated fob. They cover
 * reconnecting the saved fob when the service is created, key reports arriving as notifications,
 * the alarm and music volume, the anti-loss alert, the status notification, the unpair broadcast
 * and the boot receiver. `setUp` prepares the fob, media info for the player and a home-launcher
 * foreground task. `connect` creates the service through a controller that `tearDown` destroys.
 * The helpers send key reports, count the app's message broadcasts by number, and read the state
 * line of notification 1.
 */
package com.nordeno.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleConstants;
import com.quanolin.vtble.TestFob;
import com.velvevex.android.camera.CameraApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Messages the service broadcasts are counted by their number (for example 8, 18, 24). The tests
 * check only whether and how often each number is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	// The fob's command characteristic, where it reports its keys (type 2, key n).
	static final String CMD_SERVICE = "0000ffb0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String CMD_CHAR = "0000ffb1-5a71-4e6f-b1e2-7654a3c2d100";
	// the button notification, where the fob's key reports come in
	static final String KEY_SERVICE = "0000ffe0-5a71-4e6f-b1e2-7654a3c2d100";
	/**
	 * The fob pushes key reports here; reconnectOnStart checks that the service turns
	 * notifications on for it.
	 */
	static final String KEY_CHAR = "0000ffe1-5a71-4e6f-b1e2-7654a3c2d100";
	TestFob fob;
	CameraApplication app;
	SharedPreferences prefs;
	/**
	 * Stays null in tests that never call `connect`, and `tearDown` checks for that.
	 */
	ServiceController<BluetoothLongCheerService> controller;
	BluetoothLongCheerService service;

	@Before
	public void setUp() {
		fob = new TestFob();
		app = (CameraApplication) fob.app;
		prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		// Robolectric's MediaPlayer shadow needs media info for a source before it will prepare
		// it. Here every source lasts 1000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The home launcher is the default front task; clickTakesAPictureAndEndsACallAlert swaps
		// in another app to compare.
		inFront("com.android.launcher3", "com.android.launcher3.Launcher");
	}

	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
	}

	/** The fob is saved in history; the started service connects it and reads its firmware. */
	void connect() {
		fob.saveInHistory();
		// The service is only created, not started with a command, so reconnecting must happen
		// from creation alone.
		controller = Robolectric.buildService(BluetoothLongCheerService.class).create();
		service = controller.get();
		fob.accept();
		// The firmware read is answered last, after the link is accepted.
		fob.answerRead(BleConstants.DEVICE_INFO_SERVICE, BleConstants.FIRMWARE_CHARACTERISTIC, "1.0.2".getBytes());
	}

	void inFront(String pkg, String cls) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, cls);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	void key(int key) {
		// The report's last byte carries the key number, so key(2), key(4) and key(6) differ only
		// there.
		fob.sendNotification(KEY_SERVICE, KEY_CHAR, new byte[]{2, 2, (byte) key});
	}

	/**
	 * The shadow keeps every broadcast since the test began, so counts add up across a test. Using
	 * -1 as the default means an intent without the extra never matches.
	 */
	int count(int message) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.acme.sample.app.receiver".equals(i.getAction()) && i.getIntExtra("com.acme.tag.message", -1) == message) n++;
		return n;
	}

	/**
	 * Returns null when notification 1 is absent or cancelled. Otherwise the notification's remote
	 * views are inflated into a throwaway parent to read the state text.
	 */
	String notificationText() {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		if (n == null) return null;
		View v = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(R.id.notification_equipment_state)).getText().toString();
	}

	@Test
	public void reconnectOnStart() {
		connect();
		assertTrue(app.getConnected());
		// Connecting must broadcast message 8 exactly once.
		assertEquals(1, count(8));
		BluetoothGattDescriptor config = fob.characteristic(KEY_SERVICE, KEY_CHAR)
				.getDescriptors().get(0);
		// The key characteristic's first descriptor must hold the enable-notification value.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
	}

	@Test
	public void findMyPhoneRingsUntilTheFobStopsIt() throws Exception {
		connect();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 3 shows both the rise to maximum while ringing and the return to 3
		// afterward.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// Key 6 opens the alert screen in find-phone mode and starts a looping alarm.
		key(6);
		Intent loss = shadowOf(app).getNextStartedActivity();
		assertEquals(LossActivity.class.getName(), loss.getComponent().getClassName());
		assertEquals(1, loss.getIntExtra("find_phone", 0));
		assertTrue(service.alarmPlayer.isPlaying() && service.alarmPlayer.isLooping());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		while (!service.alarmRinging) Thread.sleep(5);
		key(2); // the first press after the alarm only clears the pending flag
		// Message 18 is not sent by this first press.
		assertEquals(0, count(18));
		MediaPlayer first = service.alarmPlayer;
		key(6); // a second request while it rings replaces the alarm
		// The replaced player must be released (state END) before the new one plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(service.alarmPlayer.isPlaying());
		// After the replacement, two presses are needed again: the second stops the alarm, sends
		// message 18 once, drops the player and restores the volume to 3.
		key(2);
		key(2);
		assertEquals(1, count(18));
		assertNull(service.alarmPlayer);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(6); // rings again; the alert screen's stop button stops it too
		// `stopanimation(null)` runs the stop button's handler directly, which must also drop the
		// player.
		Robolectric.buildActivity(LossActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().stopanimation(null);
		assertNull(service.alarmPlayer);
	}

	@Test
	public void clickTakesAPictureAndEndsACallAlert() {
		connect();
		// With another app in front, the click key sends no message 4.
		inFront("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity");
		key(2);
		assertEquals(0, count(4));
		inFront("com.android.launcher3", "com.android.launcher3.Launcher");
		// With the launcher in front and "calling" set, one click must send messages 4 and 19 once
		// each and store "calling" as false.
		prefs.edit().putBoolean("calling", true).commit();
		key(2);
		assertEquals(1, count(4));
		assertEquals(1, count(19));
		assertFalse(prefs.getBoolean("calling", true));
	}

	@Test
	public void antiLoss() {
		connect();
		prefs.edit().putBoolean("loss_state", true).commit();
		List<BluetoothGatt> gatts = shadowOf(fob.device).getBluetoothGatts();
		// The write-complete callback is fired by hand on the most recent GATT for the link-lost
		// characteristic, as if the fob had acknowledged it.
		fob.gatt().getGattCallback().onCharacteristicWrite(gatts.get(gatts.size() - 1),
				fob.characteristic(BleConstants.EVENT_TYPE_LINK, BleConstants.EVENT_LINK_LOST), BluetoothGatt.GATT_SUCCESS);
		TestFob.idle();
		// the link loss alert level goes to high
		assertArrayEquals(new byte[]{2}, fob.valueOf("00001803-0000-1000-8000-00805f9b34fb", "00002a06-0000-1000-8000-00805f9b34fb"));
		assertNotNull(service.lossTask);
		assertEquals(1, count(24));
		// `disconnectCount` is static, so the test compares against its value before the drop
		// rather than a fixed number.
		int disconnects = BluetoothLongCheerService.disconnectCount;
		fob.drop();
		assertEquals(disconnects + 1, BluetoothLongCheerService.disconnectCount);
		assertFalse(app.getConnected());
		// Advancing the main looper 15 s lets the delayed loss check fire, which opens the alert
		// screen with phone_disconcted = 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		Intent loss = shadowOf(app).getNextStartedActivity();
		assertEquals(LossActivity.class.getName(), loss.getComponent().getClassName());
		assertEquals(2, loss.getIntExtra("phone_disconcted", 0));
		// Reconnecting must clear the pending loss task.
		fob.accept();
		assertTrue(app.getConnected());
		assertNull(service.lossTask);
	}

	@Test
	public void longPressSwitchesTheLossDelayOff() {
		connect();
		// Key 4 must write the seven bytes below to the command characteristic and leave the
		// countdown running.
		key(4);
		assertArrayEquals(new byte[]{6, 7, 0, 0, 0, 0, 0}, fob.valueOf(CMD_SERVICE, CMD_CHAR));
		assertFalse(BluetoothLongCheerService.countdownPaused);
	}

	@Test
	public void notificationShowsTheStateAndItsRemoveImageTakesItAway() {
		connect();
		assertEquals(app.getString(R.string.equipment_conected_state_connected), notificationText());
		fob.drop();
		assertEquals(app.getString(R.string.equipment_connected_state_disconnected), notificationText());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		// Clicking the remove image inside the inflated remote views must cancel notification 1
		// once its work has run.
		n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.delete_removew).performClick();
		TestFob.idle();
		assertNull(notificationText());
	}

	@Test
	public void unpairBroadcast() {
		connect();
		// The first unpair broadcast closes the link but keeps the notification, showing it
		// disconnected.
		app.sendBroadcast(new Intent("com.acme.sample.app.unpair"));
		TestFob.idle();
		assertTrue(fob.gatt().isClosed());
		assertEquals(app.getString(R.string.equipment_connected_state_disconnected), notificationText());
		// With "unpair_click" set, the same broadcast also removes the notification.
		prefs.edit().putBoolean("unpair_click", true).commit();
		app.sendBroadcast(new Intent("com.acme.sample.app.unpair"));
		TestFob.idle();
		assertNull(notificationText());
	}

	@Test
	public void bootStartsTheService() {
		// The boot broadcast must start the service; the shadow records the start instead of
		// running it.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestFob.idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BluetoothLongCheerService.class.getName(), started.getComponent().getClassName());
	}
}
