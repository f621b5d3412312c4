/*
 * Drives the app's first screens under Robolectric: the main screen sends a first start to the
 * guide, the guide's start button picks the next screen from the Bluetooth state, the check screen
 * turns Bluetooth on or shows its failure, and the device list searches, retries and pairs the fob
 * that TestFob plays. The helper next() idles the main looper and names the last started screen,
 * and start() presses the guide's second enter button and returns what it opened. Every test
 * begins with the BLE feature present. Shared preferences under the package name carry
 * first_enter, pair_click and record_key from screen to screen.
 */
package com.nordeno.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.TestFob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** First start and guide, Bluetooth check, device list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Application app = RuntimeEnvironment.getApplication();
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	@Before
	public void host() {
		bluetoothLe(true);
	}

	/**
	 * Sets the BLE system feature on the shadow package manager; firstStartOpensGuide turns it off
	 * to reach NoEquipmentActivity.
	 */
	private void bluetoothLe(boolean present) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, present);
	}

	/**
	 * Runs pending main-looper work so a posted start happens, then names the started screen: the
	 * class of an explicit intent, or the action of an implicit one such as
	 * Settings.ACTION_BLUETOOTH_SETTINGS. getNextStartedActivity consumes the intent, so each call
	 * sees the next start.
	 */
	private String next() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
	}

	/**
	 * The screen this opens depends on the adapter and BLE feature state set before the call.
	 */
	private String start(GuideActivity g) {
		g.twoEnterButton.performClick();
		return next();
	}

	/** Runs the check screen's rotation to its end. */
	private static void endRotation() {
		// Six seconds of looper time take the rotation past its end; the outcome then follows the
		// adapter state at that point, as the failure test shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	@Test
	public void firstStartOpensGuide() {
		// On a fresh install the main screen starts the guide; the other tests store first_enter
		// false to skip it.
		Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), i.getComponent().getClassName());
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class, i).setup().get();
		// Six pages in the pager and six indicator children in R.id.ll.
		assertEquals(6, g.viewPager.getAdapter().getCount());
		assertEquals(6, ((LinearLayout) g.findViewById(R.id.ll)).getChildCount());
		assertEquals(View.VISIBLE, g.firstEnterButton.getVisibility());
		assertEquals(View.GONE, g.twoEnterButton.getVisibility());

		// The first enter button jumps to the last page, index 5 of 6, and swaps itself for the
		// second enter button.
		g.firstEnterButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, g.viewPager.getCurrentItem());
		assertEquals(View.GONE, g.firstEnterButton.getVisibility());
		assertEquals(View.VISIBLE, g.twoEnterButton.getVisibility());

		// The three starts cover the guide's branches in turn: adapter on gives the list, adapter
		// off gives the check screen, and no BLE feature gives NoEquipmentActivity, with the
		// adapter still off.
		shadowOf(adapter).setEnabled(true);
		assertEquals(EquipmentListActivity.class.getName(), start(g));
		shadowOf(adapter).setEnabled(false);
		assertEquals(CheckBlueTooth.class.getName(), start(g));
		bluetoothLe(false);
		assertEquals(NoEquipmentActivity.class.getName(), start(g));
		// entered again, the guide counts the entry
		Robolectric.buildActivity(GuideActivity.class).setup();
		// The guide built from the main screen's intent and this one make two entries, so
		// record_key reads 2; 0 is only the default when unset.
		assertEquals(2, app.getSharedPreferences(app.getPackageName(), 0).getInt("record_key", 0));
	}

	@Test
	public void bluetoothCheckTurnsOnAndOpensList() {
		shadowOf(adapter).setEnabled(false);
		CheckBlueTooth c = Robolectric.buildActivity(CheckBlueTooth.class).setup().get();
		// The check button turns the adapter on at once; the rotation then runs to its end before
		// the list is opened and this screen finishes.
		c.checkButton.performClick();
		assertTrue(adapter.isEnabled());
		endRotation();
		assertFalse(shadowOf(c.searchImage).getAnimations().isEmpty());
		assertEquals(EquipmentListActivity.class.getName(), next());
		assertTrue(c.isFinishing());
	}

	@Test
	public void bluetoothStillOffShowsFailureThenSettings() {
		shadowOf(adapter).setEnabled(false);
		CheckBlueTooth c = Robolectric.buildActivity(CheckBlueTooth.class).setup().get();
		c.checkButton.performClick();
		shadowOf(adapter).setEnabled(false); // the adapter did not come up
		endRotation();
		// With the adapter still off at the rotation's end, both texts switch to the failure
		// strings, and the check button's next press opens the system Bluetooth settings through
		// an implicit intent, so next() returns its action.
		assertEquals(c.getString(R.string.turn_false_top), c.titleText.getText().toString());
		assertEquals(c.getString(R.string.turn_false_down), c.hintText.getText().toString());
		c.checkButton.performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next());
		// cancel, the button after the check button
		ViewGroup buttons = (ViewGroup) c.checkButton.getParent();
		buttons.getChildAt(buttons.indexOfChild(c.checkButton) + 1).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void deviceListSearchesRetriesAndConnectsFob() {
		// The constructor resets BleManager and makes VTBluetoothLeService bindable.
		TestFob fob = new TestFob();
		// The list binds BluetoothLongCheerService, and the shadow hands back this service's
		// binder for that component.
		BluetoothLongCheerService service = Robolectric.setupService(BluetoothLongCheerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLongCheerService.class), service.onBind(null));
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("first_enter", false).putBoolean("pair_click", true).commit(); // as the guide's start leaves them
		ActivityController<EquipmentListActivity> list = Robolectric.buildActivity(EquipmentListActivity.class).setup();
		EquipmentListActivity e = list.get();
		// the first search's spinner turns (its frames run the clock on to the search's end)
		assertFalse(shadowOf(e.searchLoadingImage).getAnimations().isEmpty());

		// the search ends with nothing: the nothing-found view, with retry and cancel
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(View.VISIBLE, e.noSearchBlock.getVisibility());
		assertEquals(View.VISIBLE, e.noSearchCancelButton.getVisibility());
		assertEquals(View.VISIBLE, e.noSearchRetryButton.getVisibility());
		assertEquals(View.GONE, e.searchLoadingImage.getVisibility());
		// cancel closes the list
		e.noSearchCancelButton.performClick();
		assertTrue(e.isFinishing());
		// The first list is taken through pause, stop and destroy before a second instance is
		// built.
		list.pause().stop().destroy();

		// opened again, its search ends the same way; retry searches again
		e = Robolectric.buildActivity(EquipmentListActivity.class).setup().get();
		e.noSearchRetryButton.performClick();
		// only message 0 and the handler's step: idling would run the spinner's frames, and the
		// clock with them
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, e.searchLoadingImage.getVisibility());
		assertEquals(View.GONE, e.noSearchBlock.getVisibility());

		// record(1, 1) advertises the fob as protocol 1, type 1; its discovery fills the list and
		// makes it visible.
		fob.advertise(TestFob.record(1, 1));
		assertEquals(View.VISIBLE, e.equipmentList.getVisibility());
		// A null convertView makes the adapter inflate a new row for position 0.
		View row = e.adapter.getView(0, null, e.equipmentList);
		assertEquals(TestFob.NAME, ((TextView) row.findViewById(R.id.equipment_name)).getText().toString());
		// a recycled row shows its own device's name, whichever row was inflated last
		e.adapter.getView(0, null, e.equipmentList);
		e.deviceList.get(0).setName("Key 2");
		assertEquals("Key 2", ((TextView) e.adapter.getView(0, row, e.equipmentList).findViewById(R.id.equipment_name)).getText().toString());

		// Clicking the row connects to the fob; once accept() brings the link up,
		// ConnectedEquipmentActivity is started.
		e.equipmentList.performItemClick(row, 0, 0);
		fob.accept();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(ConnectedEquipmentActivity.class.getName(), main.getComponent().getClassName());
		// the pairing is over: the main screen stays instead of going back to the guide
		assertFalse(Robolectric.buildActivity(ConnectedEquipmentActivity.class, main).setup().get().isFinishing());
	}

	@Test
	public void laterStartWithTheFobAwayShowsDisconnectedUntilItAccepts() {
		TestFob fob = new TestFob();
		// The fob is already in the history store and first_enter is false, so the main screen
		// opens without the guide; with no accepted link, the alert layout shows until accept()
		// connects the fob.
		fob.saveInHistory();
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("first_enter", false).commit();
		Robolectric.setupService(BluetoothLongCheerService.class);
		ConnectedEquipmentActivity a = Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.alertLayout.getVisibility());
		fob.accept();
		assertEquals(View.GONE, a.alertLayout.getVisibility());
	}
}
