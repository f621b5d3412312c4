/*
 * Robolectric tests for the main screen, the alert screen and the disconnected notice, run against
 * a simulated fob. Before each test the setup clears the first-start flag, starts the Bluetooth
 * service, calls restoreSavedDevice, has the fob advertise, and connects the first discovered
 * device. The helpers click buttons by their visible text and return the next activity start that
 * the shadow application recorded. The tests read the package's shared preferences to see what
 * taps saved, and `fob.valueOf(ALERT, LEVEL)` to see the alert level the app last wrote to the
 * fob.
 */
package com.nordeno.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleManager;
import com.quanolin.vtble.TestFob;
import com.velvevex.android.camera.CameraApplication;
import com.velvevex.android.camera.activities.Camera;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen, the alert screen, the disconnected notice. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	// The fob's immediate alert level (Bluetooth SIG UUIDs): 2 rings it, 0 stops it.
	static final String ALERT = "00001802-0000-1000-8000-00805f9b34fb", LEVEL = "00002a06-0000-1000-8000-00805f9b34fb";
	/**
	 * The shadow of this application records every started activity, and `click` consumes that
	 * queue.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Private preferences (mode 0) named after the package; the tests seed flags here and check
	 * what taps saved.
	 */
	final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	TestFob fob;

	/** Not the first start; the service finds the fob and it connects (the device list's tap). */
	@Before
	public void connectFob() {
		// `commit` writes synchronously, so the flag is already stored when the service below is
		// created.
		prefs.edit().putBoolean("first_enter", false).commit();
		fob = new TestFob();
		BluetoothLongCheerService service = Robolectric.setupService(BluetoothLongCheerService.class);
		TestFob.idle();
		service.restoreSavedDevice();
		// The advertisement puts the fob in the discovered list, so index 0 on the next line is
		// this fob.
		fob.advertise(TestFob.record(1, 1));
		BleManager.getInstance().getDiscoveredDevice(0).connect();
		// Only after `accept` is the link up, so every test starts from a connected fob.
		fob.accept();
	}

	/**
	 * `setup()` drives the activity through create, start and resume, so its views and list rows
	 * exist on return.
	 */
	private ConnectedEquipmentActivity main() {
		return Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup().get();
	}

	/**
	 * `findViewsWithText` matches any view whose text contains the string, ignoring case. Only
	 * Buttons are clicked, so a label with the same words is skipped, and every matching button
	 * gets clicked. The returned intent is removed from the queue, or is null if nothing was
	 * started.
	 */
	private Intent click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) if (v instanceof Button) v.performClick();
		TestFob.idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Returns the resource id that the row's right-hand image drawable was built from, which the
	 * tests compare with the open and close drawables.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.connected_image_right)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreen() throws Exception {
		ConnectedEquipmentActivity a = main();
		// While the fob is connected the alert bar is hidden.
		assertEquals(View.GONE, a.alertLayout.getVisibility());
		// When the link drops, the bar must appear at once with the "disconnected, connecting"
		// text.
		fob.drop();
		assertEquals(View.VISIBLE, a.alertLayout.getVisibility());
		assertEquals(a.getString(R.string.disconnected_connecting), a.alertText.getText().toString());
		fob.accept(); // back in range: the app has asked for the link again by itself
		assertEquals(View.GONE, a.alertLayout.getVisibility());
		assertTrue(((CameraApplication) app).getConnected());

		// Rows: anti-loss off, find and SMS on; a tap flips and saves each.
		String[] keys = {"loss_state", "find_state", "sms_state"};
		// Row 0 (anti-loss) starts off, rows 1 and 2 start on.
		for (int i = 0; i < 3; i++) {
			boolean on = i > 0;
			assertEquals(on ? R.drawable.open : R.drawable.close, icon(a.listView.getChildAt(i)));
			a.listView.getChildAt(i).findViewById(R.id.connected_image_right).performClick();
			TestFob.idle();
			// The default passed is the old state, so the check passes only if the tap actually
			// wrote the key. For row 0 a missing key reads false, yet true is expected.
			assertEquals(!on, prefs.getBoolean(keys[i], on));
			assertEquals(on ? R.drawable.close : R.drawable.open, icon(a.listView.getChildAt(i)));
		}

		// Each label is matched as a substring, and each click must start exactly the named
		// screen.
		assertEquals(Camera.class.getName(), click(a, "Camera").getComponent().getClassName());
		assertEquals(DisconnectedActivity.class.getName(), click(a, "Disconnected").getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), click(a, "Settings").getComponent().getClassName());

		// Call: the alert screen in call mode rings the fob until its countdown ends; closing it
		// leaves the music volume as it was.
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Setting the volume before `app.onCreate` means 5 is the volume the application starts
		// with.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		app.onCreate(); // the application starts with the music volume at 5
		Intent call = click(a, "Call");
		// The call button starts the alert screen with "calling" = 3, the same value alertScreen
		// uses for call mode (m + 1 with m = 2).
		assertEquals(3, call.getIntExtra("calling", 0));
		ActivityController<LossActivity> alert = Robolectric.buildActivity(LossActivity.class, call).setup();
		LossActivity loss = alert.get();
		// Building the alert screen in call mode must already have written level 2 to the fob.
		assertArrayEquals(new byte[]{2}, fob.valueOf(ALERT, LEVEL));
		// Shortening the countdown to 1 lets the screen end on its own. The loop then waits in
		// real time, at most 100 × 50 ms = 5 s, for it to finish.
		loss.countdown = 1;
		for (int i = 0; i < 100 && !loss.isFinishing(); i++) Thread.sleep(50);
		assertArrayEquals(new byte[]{0}, fob.valueOf(ALERT, LEVEL));
		assertTrue(loss.isFinishing());
		// The volume is checked after the pause, so pausing the alert screen is the step that must
		// leave it at 5.
		alert.pause();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Bluetooth switched off while the main screen is in front opens the Bluetooth check.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A fake task list puts the main screen on top, and Bluetooth is then turned off.
		task.topActivity = a.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		// A second main screen is started in this state. The loop waits up to 5 s, running the
		// fob's pending work, until some activity start is queued. `peek` leaves the intent for
		// the assertion below to take.
		Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup();
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			TestFob.idle();
		}
		assertEquals(CheckBlueTooth.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Back must move the task to the background rather than finish the screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(a).isTaskMovedToBack());
		assertEquals(UnpairActivity.class.getName(), click(a, "Unpair").getComponent().getClassName());
	}

	@Test
	public void alertScreen() {
		// Each mode key is sent with value m + 1: find_phone = 1, phone_disconcted = 2, calling =
		// 3.
		String[] modes = {"find_phone", "phone_disconcted", "calling"};
		int[] texts = {R.string.phone_wirte, R.string.loss_wirte, R.string.find_wirte};
		int[] shown = {R.id.stop_bottom_enter, R.id.loss_bottom_enter_left, R.id.stop_bottom_top_enter};
		for (int m = 0; m < 3; m++) {
			Intent i = new Intent(app, LossActivity.class).putExtra(modes[m], m + 1);
			LossActivity loss = Robolectric.buildActivity(LossActivity.class, i).setup().get();
			assertEquals(loss.getString(texts[m]), text(loss, R.id.loss_mutikey_wirte));
			assertEquals(View.VISIBLE, loss.findViewById(shown[m]).getVisibility());
			// The right-hand bottom image shows only in the disconnected mode (m = 1).
			assertEquals(m == 1, loss.rightBottomImage.getVisibility() == View.VISIBLE);
			// Only call mode rings the fob. The stop button must write level 0, finish the screen
			// and store "calling" as false; the default true fails if it was never written.
			if (m == 2) {
				assertArrayEquals(new byte[]{2}, fob.valueOf(ALERT, LEVEL));
				click(loss, loss.getString(R.string.phone_stop));
				assertArrayEquals(new byte[]{0}, fob.valueOf(ALERT, LEVEL));
				assertTrue(loss.isFinishing());
				assertFalse(prefs.getBoolean("calling", true));
			}
		}
	}

	@Test
	public void disconnectedNotice() {
		ConnectedEquipmentActivity a = main();
		// The notice is built from the intent that the main screen's "Disconnected" button
		// started.
		DisconnectedActivity d = Robolectric.buildActivity(DisconnectedActivity.class, click(a, "Disconnected")).setup().get();
		ArrayList<View> shown = new ArrayList<>();
		d.getWindow().getDecorView().findViewsWithText(shown, d.getString(R.string.equipment_connected_state_disconnected), View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view shows the disconnected text, and the first child of its parent must be
		// the popup image.
		assertEquals(1, shown.size());
		ImageView image = (ImageView) ((ViewGroup) shown.get(0).getParent()).getChildAt(0);
		assertEquals(R.drawable.disconnected_popup, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The OK button alone must finish the notice.
		click(d, "OK");
		assertTrue(d.isFinishing());
	}
}
