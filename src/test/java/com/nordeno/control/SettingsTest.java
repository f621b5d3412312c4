package com.nordeno.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.BleManagerListener;
import com.quanolin.vtble.TestFob;
import com.quanolin.vtble.VtBleDevice;
import com.velvevex.android.camera.CameraApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();

	private void phoneBattery(int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/** The fob's level as the application holds it (nothing in the app sets it yet). */
	private void fobBattery(int level) {
		try {
			Field f = CameraApplication.class.getDeclaredField("batteryLevel");
			f.setAccessible(true);
			f.setInt(app, level);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks a settings row and returns the screen it opens. */
	private Intent row(int position) {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((ListView) a.findViewById(R.id.setting_listview)).performItemClick(null, position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void settingsRowsOpenGuideHelpAndBatteryCheck() {
		Intent guide = row(0);
		assertEquals(QuickeGuideActivity.class.getName(), cls(guide));
		assertTrue(guide.getBooleanExtra("setting", false));
		assertEquals(HelpActivity.class.getName(), cls(row(1)));
		fobBattery(80);
		phoneBattery(60);
		assertEquals(ConnectedEquipmentActivity.class.getName(), cls(row(2)));
	}

	@Test
	public void batteryCheckWarnsFobFirstThenPhone() {
		phoneBattery(25);
		fobBattery(40);
		assertEquals(1, row(2).getIntExtra("multikey_battery", 0));
		fobBattery(41);
		assertEquals(2, row(2).getIntExtra("phone_battery", 0));
		// Without the fob only the phone counts.
		fobBattery(0);
		app.setConnected(false);
		assertEquals(2, row(2).getIntExtra("phone_battery", 0));
		phoneBattery(26);
		assertEquals(ConnectedEquipmentActivity.class.getName(), cls(row(2)));
	}

	@Test
	public void tenTapsShowResetAndCountThenResetClears() {
		BluetoothLongCheerService.pendingCount = 3;
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View version = a.findViewById(R.id.setting_version);
		for (int i = 0; i < 9; i++) version.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.resetView.getVisibility());
		version.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.resetView.getVisibility());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("=3"));
		a.resetView.performClick();
		assertEquals(0, BluetoothLongCheerService.pendingCount);
	}

	@Test
	public void message17OpensBatteryScreen() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.sendBroadcast(new Intent("com.acme.sample.app.receiver").putExtra("com.acme.tag.message", 17));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BattertActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
		Activity battery = Robolectric.buildActivity(BattertActivity.class).setup().get();
		battery.findViewById(R.id.battert_btn).performClick();
		assertTrue(battery.isFinishing());
	}

	@Test
	public void quickGuidePagesAndCloses() {
		QuickeGuideActivity a = Robolectric.buildActivity(QuickeGuideActivity.class).setup().get();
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
			Intent intent = new Intent(app, PhoneBattery.class).putExtra(i == 0 ? "phone_battery" : "multikey_battery", 2 - i);
			Activity warning = Robolectric.buildActivity(PhoneBattery.class, intent).setup().get();
			shown[i] = ((TextView) warning.findViewById(R.id.update)).getText().toString();
			warning.findViewById(R.id.battert_btn).performClick();
			assertTrue(warning.isFinishing());
		}
		assertEquals(app.getString(R.string.version_check_battery_phone_top), shown[0]);
		assertEquals(app.getString(R.string.version_check_battery_top_equipment), shown[1]);
	}

	private boolean unpairSent() {
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.acme.sample.app.unpair".equals(i.getAction())) return true;
		return false;
	}

	@Test
	public void unpairConfirmForgetsFobAndCancelLeavesIt() {
		TestFob fob = new TestFob();
		fob.start((BleManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {BleManagerListener.class}, (p, m, args) -> null));
		BleDevice fobDevice = new VtBleDevice(fob.device, app);
		fobDevice.connect();
		fob.accept();
		app.setDeviceHandle(fobDevice);
		app.setAddress(TestFob.ADDRESS);
		UnpairActivity cancel = Robolectric.buildActivity(UnpairActivity.class).setup().get();
		cancel.findViewById(R.id.unpair_cancle).performClick();
		assertTrue(cancel.isFinishing());
		assertTrue(fob.gatt().isConnected());
		assertEquals(fobDevice, app.getDeviceHandle());
		assertEquals(TestFob.ADDRESS, app.getAddress());
		assertFalse(unpairSent());

		UnpairActivity a = Robolectric.buildActivity(UnpairActivity.class).setup().get();
		a.findViewById(R.id.unpair_upair).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(fob.gatt().isConnected());
		assertTrue(fob.gatt().isClosed());
		assertTrue(unpairSent());
		assertNull(app.getDeviceHandle());
		assertNull(app.getAddress());
		assertEquals(GuideActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
	}
}
