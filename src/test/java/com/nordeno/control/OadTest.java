package com.nordeno.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleConstants;
import com.quanolin.vtble.FirmwareUpdater;
import com.quanolin.vtble.TestFob;
import com.velvevex.android.camera.CameraApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Firmware update over the air, the fob played by TestFob. */
@RunWith(RobolectricTestRunner.class)
public class OadTest {
	TestFob fob;
	CameraApplication app;

	@Before
	public void fob() {
		fob = new TestFob();
		// The fob helper supplies the application, so the test and the fob share one
		// CameraApplication.
		app = (CameraApplication) fob.app;
	}

	/** The service finds and connects the fob, which reports its firmware version. */
	private void connect(String firmware) {
		// Written with commit so the service started next reads it.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("first_enter", false).commit();
		BluetoothLongCheerService service = Robolectric.setupService(BluetoothLongCheerService.class);
		TestFob.idle();
		service.restoreSavedDevice();
		fob.advertise(TestFob.record(1, 1));
		app.getDeviceHandle().connect();
		fob.accept();
		// The firmware read decides whether an update is offered: 1.01.0001 is older than the
		// shipped image, and 1.01.0003 has no image.
		fob.answerRead(BleConstants.DEVICE_INFO_SERVICE, BleConstants.FIRMWARE_CHARACTERISTIC, firmware.getBytes());
	}

	/** Install: the fob is reset into OAD mode, leaves, and comes back as the OAD device. */
	private void download(VersionUpdateActivity a) {
		((ViewGroup) a.downloadLayout).getChildAt(1).performClick();
		// Child 1 of downloadLayout is the install button. As these tests use the status: 1 is
		// reset written, 2 is fob gone, 8 is configuring, 7 is sending blocks and 6 is finished.
		assertEquals(1, app.getOadStatus());
		assertArrayEquals(new byte[]{1, 5}, fob.gatt().getLatestWrittenBytes());
		fob.drop();
		assertEquals(2, app.getOadStatus());
		fob.advertise(TestFob.record(2, 1)); // the app connects it, reusing the fob's GATT
		fob.accept();
		assertTrue(app.getDeviceHandle() instanceof FirmwareUpdater);
	}

	/** The transfer runs on FirmwareUpdater's timers (6 s before the first block). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Waits at most 300 × 50 ms = 15 s of real time, which covers the 6 s before the first
		// block. It does not fail on timeout; the caller's asserts catch that. The last idle runs
		// work posted after the condition became true.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			TestFob.idle();
		}
		TestFob.idle();
	}

	@Test
	public void olderFirmwareOffersUpdateOnce() {
		connect("1.01.0001");
		ActivityController<ConnectedEquipmentActivity> main = Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(VersionUpdateActivity.class.getName(), i.getComponent().getClassName());
		// Pausing and resuming the main screen must not offer the update a second time.
		main.pause().resume();
		assertNull(shadowOf(app).getNextStartedActivity());
		VersionUpdateActivity a = Robolectric.buildActivity(VersionUpdateActivity.class, i).setup().get();
		TestFob.idle();
		assertEquals(View.VISIBLE, a.downloadLayout.getVisibility());
		assertEquals(View.GONE, a.tipLayout.getVisibility());
	}

	@Test
	public void updateSendsImageBlockByBlock() throws Exception {
		connect("1.01.0001");
		VersionUpdateActivity a = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
		TestFob.idle();
		download(a);
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		await(() -> a.progressBar.getProgress() > 0);
		assertEquals(7, app.getOadStatus());
		await(() -> app.getOadStatus() == 6);
		// the last of the 64 blocks of the 1 KB image: index 63, then its 16 bytes
		byte[] block = fob.gatt().getLatestWrittenBytes();
		// 18 bytes is a 2-byte block index plus 16 data bytes, and 64 × 16 = 1024 bytes. block[0]
		// is the index's low byte.
		assertEquals(18, block.length);
		assertEquals(63, block[0]);
		assertEquals(98, a.progressBar.getProgress());
		assertEquals(View.VISIBLE, a.successView.getVisibility());
		assertEquals(a.getString(R.string.version_top_over), a.titleText.getText().toString());
		assertFalse(app.isUpdating());
		// The fob restarts with its new firmware and is connected again as the normal fob, at once
		// and at a later start.
		fob.drop();
		// Once the fob drops, the first GATT the app opened on it is closed.
		assertTrue(shadowOf(shadowOf(fob.device).getBluetoothGatts().get(0)).isClosed());
		fob.accept();
		assertTrue(app.getConnected());
		// A new app start: close the fob's service, reset the BLE manager and the connected flag,
		// and start a fresh service. It must reconnect the saved fob as the normal device, not as
		// the FirmwareUpdater.
		fob.service.close();
		TestFob.resetManager();
		app.setConnected(false);
		Robolectric.setupService(BluetoothLongCheerService.class);
		fob.accept();
		assertFalse(app.getDeviceHandle() instanceof FirmwareUpdater);
		assertTrue(app.getConnected());
	}

	@Test
	public void oadDeviceLostWhileConfiguringShowsRetryAndNoLossAlert() throws Exception {
		connect("1.01.0001");
		// Anti-loss is on, so a loss alert during the update would show up as a started activity.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("loss_state", true).commit();
		VersionUpdateActivity a = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
		TestFob.idle();
		download(a);
		assertEquals(8, app.getOadStatus());
		fob.drop();
		assertEquals(View.VISIBLE, a.retryLayout.getVisibility());
		// the service's loss check, 15 s after each drop, raises no alert during the update
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertNull(shadowOf(app).getNextStartedActivity());
		a.retryLayout.performClick();
		fob.advertise(TestFob.record(2, 1));
		fob.accept();
		await(() -> app.getOadStatus() == 6);
		assertEquals(View.VISIBLE, a.successView.getVisibility());
	}

	@Test
	public void oadDeviceLostMidDownloadShowsRetry() throws Exception {
		connect("1.01.0001");
		VersionUpdateActivity a = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
		TestFob.idle();
		download(a);
		await(() -> app.getOadStatus() == 7);
		fob.drop();
		assertEquals(View.VISIBLE, a.retryLayout.getVisibility());
		assertEquals(a.getString(R.string.version_update_file), a.titleText.getText().toString());
		// 1.5 s of real time plus an idle: status stays 7 and success stays hidden, so nothing
		// finishes after the drop.
		Thread.sleep(1500);
		TestFob.idle();
		assertEquals(7, app.getOadStatus());
		assertEquals(View.GONE, a.successView.getVisibility());
	}

	@Test
	public void imageThatCannotBeLoadedShowsRetry() {
		connect("1.01.0003"); // newer than the shipped image: no image of that name
		VersionUpdateActivity a = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
		TestFob.idle();
		download(a);
		assertEquals(View.VISIBLE, a.retryLayout.getVisibility());
	}
}
