/*
 * Builds the settings list and keeps the phone's and the fob's battery levels in fields that are
 * refreshed on every resume. SettingMessageReceiver and SettingHandler read this activity's state.
 * The receiver is unregistered in onDestroy, so it lives only as long as the screen.
 */
package com.nordeno.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleConstants;

/**
 * Settings list: quick guide, help and the battery check. Ten taps on the version show the
 * reset view for the disconnect count.
 */
public class SettingActivity extends Activity {
	CameraApplication app;
	View resetView;
	int tapCount = 0;
	/**
	 * Stays 100 until a battery broadcast gives a level.
	 */
	int phoneBattery = 100;
	int multikeyBattery;
	Handler handler = new SettingHandler(this);
	private final BroadcastReceiver receiver = new SettingMessageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// Registered before the list is built, so service messages sent while the screen is open
		// reach SettingMessageReceiver.
		registerReceiver(receiver, new IntentFilter("com.acme.sample.app.receiver"));
		app = (CameraApplication) getApplicationContext();
		ListView listView = (ListView) findViewById(R.id.setting_listview);
		String[] titles = new String[] {
				getString(R.string.setting_item_one),
				getString(R.string.setting_item_two),
				getString(R.string.version_file_recover)};
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.setting_list_item, titles));
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		findViewById(R.id.setting_version).setOnClickListener(new SettingTapListener(this));
		resetView = findViewById(R.id.version_recover);
		resetView.setOnClickListener(new SettingResetClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * The phone's level comes from the platform's sticky battery broadcast, the fob's from the
	 * application; the fob is asked for its level again.
	 */
	void refreshState() {
		// With no fob handle the read is skipped, and the level stored in the application is used
		// as it is.
		if (app.getDeviceHandle() != null)
			app.getDeviceHandle().readValue(BleConstants.BATTERY_SERVICE, BleConstants.BATTERY_CHARACTERISTIC);
		// A null receiver only returns the last sticky battery intent; nothing stays registered.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			// The level is scaled to a percent: level 45 of scale 50 gives 45*100/50 = 90.
			// Multiplying before dividing keeps the integer result exact.
			phoneBattery = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100
					/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		}
		multikeyBattery = app.getBatteryLevel();
	}
}
