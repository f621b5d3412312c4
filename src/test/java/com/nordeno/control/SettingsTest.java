/*
 * Robolectric tests for the settings screen and the screens it leads to. They cover the guide and
 * help rows, the battery check row with its fob-first and phone thresholds, the hidden reset
 * revealed by ten taps, the battery warning screens, and the full unpair flow through pairing
 * again. `phoneBattery` posts a sticky battery broadcast, `connect` brings up the service and a
 * saved fob, and `row` clicks a list position on a fresh settings screen and returns what it
 * opened. The tests share the application's preferences and the service's static counters.
 */
package com.nordeno.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleConstants;
import com.quanolin.vtble.TestFob;
import com.velvevex.android.camera.CameraApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The application object is cast to CameraApplication so the tests can set the fob's battery
	 * level and connection flag directly.
	 */
	CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

	private void phoneBattery(int level) {
		// The broadcast is sticky, so a receiver registered later still gets the last level. The
		// scale of 100 makes the level a percentage.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/** An earlier pairing saved the fob; the service connects it and it reports its firmware. */
	private void connect(TestFob fob) {
		fob.saveInHistory();
		// Clears the first-start flag before the service starts, as in the other test classes.
		prefs.edit().putBoolean("first_enter", false).commit();
		Robolectric.setupService(BluetoothLongCheerService.class);
		fob.accept();
		// The fob reports firmware "1.01.0002".
		fob.answerRead(BleConstants.DEVICE_INFO_SERVICE, BleConstants.FIRMWARE_CHARACTERISTIC, "1.01.0002".getBytes());
	}

	/** Clicks a settings row, once the screen's state is refreshed, and returns the screen it opens. */
	private Intent row(int position) {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Idling the main looper first lets the screen's posted refresh run, so the click sees
		// current battery and connection state.
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) a.findViewById(R.id.setting_listview)).performItemClick(null, position, position);
		// The started intent is taken from the activity's own shadow, and is null if the row
		// opened nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void settingsRowsOpenGuideHelpAndBatteryCheck() {
		Intent guide = row(0);
		assertEquals(QuickeGuideActivity.class.getName(), cls(guide));
		// The guide is opened from settings with "setting" = true.
		assertTrue(guide.getBooleanExtra("setting", false));
		assertEquals(HelpActivity.class.getName(), cls(row(1)));
		app.setBatteryLevel(80);
		phoneBattery(60);
		// With the fob at 80 and the phone at 60, the battery check passes and row 2 opens the
		// main screen.
		assertEquals(ConnectedEquipmentActivity.class.getName(), cls(row(2)));
	}

	@Test
	public void batteryCheckWarnsFobFirstThenPhone() {
		// Thresholds traced from the checks below: a connected fob at 40 gives multikey_battery =
		// 1, while at 41 the phone at 25 gives phone_battery = 2. So the fob is judged first, and
		// 40 still warns.
		app.setConnected(true);
		phoneBattery(25);
		app.setBatteryLevel(40);
		assertEquals(1, row(2).getIntExtra("multikey_battery", 0));
		app.setBatteryLevel(41);
		assertEquals(2, row(2).getIntExtra("phone_battery", 0));
		// Without the fob only the phone counts.
		app.setBatteryLevel(0);
		app.setConnected(false);
		assertEquals(2, row(2).getIntExtra("phone_battery", 0));
		phoneBattery(26);
		assertEquals(ConnectedEquipmentActivity.class.getName(), cls(row(2)));
	}

	@Test
	public void tenTapsShowResetAndCountThenResetClears() {
		// The static counter is preset so the toast can show it.
		BluetoothLongCheerService.disconnectCount = 3;
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View version = a.findViewById(R.id.setting_version);
		// Nine taps must leave the reset view hidden; the tenth shows it, together with a toast
		// ending "=3".
		for (int i = 0; i < 9; i++) version.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.resetView.getVisibility());
		version.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.resetView.getVisibility());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("=3"));
		// Resetting sets the static counter back to 0.
		a.resetView.performClick();
		assertEquals(0, BluetoothLongCheerService.disconnectCount);
	}

	@Test
	public void fobBatteryAtOrBelow40OpensBatteryScreenAndStopsTheUpdateRow() {
		TestFob fob = new TestFob();
		// The settings screen is already open when the fob connects, so that screen is the one
		// that starts the battery screen.
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		BluetoothGattCharacteristic level = fob.characteristic(BleConstants.BATTERY_SERVICE, BleConstants.BATTERY_CHARACTERISTIC);
		// Presetting 30 on the battery characteristic means the level read at connect is 30, which
		// is at or below 40.
		level.setValue(new byte[]{30});
		connect(fob);
		assertEquals(BattertActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
		Activity battery = Robolectric.buildActivity(BattertActivity.class).setup().get();
		battery.findViewById(R.id.battert_btn).performClick();
		assertTrue(battery.isFinishing());
		phoneBattery(60);
		// The phone at 60 passes, so the warning comes from the fob at 30 (multikey_battery = 1).
		assertEquals(1, row(2).getIntExtra("multikey_battery", 0));
		// After raising the characteristic to 90, row 2 opens the main screen, so the check uses
		// the new value.
		level.setValue(new byte[]{90});
		assertEquals(ConnectedEquipmentActivity.class.getName(), cls(row(2)));
	}

	@Test
	public void quickGuidePagesAndCloses() {
		QuickeGuideActivity a = Robolectric.buildActivity(QuickeGuideActivity.class).setup().get();
		// Page 5 must be reachable, and the cancel button must finish the guide.
		a.viewPager.setCurrentItem(5);
		assertEquals(5, a.viewPager.getCurrentItem());
		a.findViewById(R.id.guide_cancle_enter_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void helpAndPhoneBatteryWarningClose() {
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.multikey_back).performClick();
		assertTrue(help.isFinishing());
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			// i = 0 sends phone_battery = 2 and i = 1 sends multikey_battery = 1, the values the
			// battery check uses. Each picks its own warning text, and its button finishes the
			// screen.
			Intent intent = new Intent(app, PhoneBattery.class).putExtra(i == 0 ? "phone_battery" : "multikey_battery", 2 - i);
			Activity warning = Robolectric.buildActivity(PhoneBattery.class, intent).setup().get();
			shown[i] = ((TextView) warning.findViewById(R.id.update)).getText().toString();
			warning.findViewById(R.id.battert_btn).performClick();
			assertTrue(warning.isFinishing());
		}
		assertEquals(app.getString(R.string.version_check_battery_phone_top), shown[0]);
		assertEquals(app.getString(R.string.version_check_battery_top_equipment), shown[1]);
	}

	/**
	 * True if the unpair action was broadcast at any time during the test.
	 */
	private boolean unpairSent() {
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.acme.sample.app.unpair".equals(i.getAction())) return true;
		return false;
	}

	@Test
	public void unpairLastsUntilTheFobIsPairedAgainAndCancelLeavesIt() {
		TestFob fob = new TestFob();
		connect(fob);
		ConnectedEquipmentActivity main = Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup().get();
		// `Onupair(null)` calls the unpair handler directly, which must open the unpair screen.
		main.Onupair(null);
		UnpairActivity cancel = Robolectric.buildActivity(UnpairActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Cancel must change nothing: the flag stays unset, the link stays open, the address is
		// kept and no broadcast is sent.
		cancel.findViewById(R.id.unpair_cancle).performClick();
		assertTrue(cancel.isFinishing());
		assertFalse(prefs.getBoolean("unpair_click", false));
		assertTrue(fob.gatt().isConnected());
		assertEquals(TestFob.ADDRESS, app.getAddress());
		assertFalse(unpairSent());

		main.Onupair(null);
		UnpairActivity a = Robolectric.buildActivity(UnpairActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The GATT count is recorded before confirming, to prove that no new link is opened
		// afterward.
		int links = shadowOf(fob.device).getBluetoothGatts().size();
		a.findViewById(R.id.unpair_upair).performClick();
		// Advancing one second lets the delayed unpair steps run. They must close the link,
		// broadcast unpair, remove notification 1, clear the handle and address, and open the
		// guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(fob.gatt().isClosed());
		assertEquals(links, shadowOf(fob.device).getBluetoothGatts().size()); // not connected again
		assertTrue(unpairSent());
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		assertNull(app.getDeviceHandle());
		assertNull(app.getAddress());
		assertEquals(GuideActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));

		// A new start opens the guide and no link to the fob.
		TestFob.resetManager();
		// A fresh service and main screen model a new start; the guide must open with no added
		// GATT.
		BluetoothLongCheerService service = Robolectric.setupService(BluetoothLongCheerService.class);
		Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup();
		assertEquals(GuideActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));
		assertEquals(links, shadowOf(fob.device).getBluetoothGatts().size());

		// Pairing again from the device list: the main screen stays.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLongCheerService.class), service.onBind(null));
		EquipmentListActivity list = Robolectric.buildActivity(EquipmentListActivity.class).setup().get();
		list.noSearchRetryButton.performClick();
		// `runOneTask` runs only the next queued main-looper task, which the retry tap queued,
		// before the fob advertises.
		shadowOf(Looper.getMainLooper()).runOneTask();
		fob.advertise(TestFob.record(1, 1));
		// The item click passes the adapter's view for row 0, the just-advertised fob.
		list.equipmentList.performItemClick(list.adapter.getView(0, null, list.equipmentList), 0, 0);
		fob.accept();
		Intent paired = shadowOf(app).getNextStartedActivity();
		// The main screen started by pairing must stay open.
		assertFalse(Robolectric.buildActivity(ConnectedEquipmentActivity.class, paired).setup().get().isFinishing());
		// Drains every remaining queued start, and none of them may be the guide.
		for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
			assertNotEquals(GuideActivity.class.getName(), cls(i));
	}
}
