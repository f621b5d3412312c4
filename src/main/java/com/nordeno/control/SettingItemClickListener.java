/*
 * Routes taps on the settings list by position. Row 0 opens the quick guide marked as opened from
 * settings, row 1 opens help, and any other row goes to the connected-equipment screen unless a
 * battery is low. Every screen opens with request code 100 and clear-top.
 */
package com.nordeno.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvevex.android.camera.CameraApplication;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingItemClickListener(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(activity, HelpActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 100);
		} else if (position == 0) {

			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putBoolean("setting", true);
			intent.putExtras(data);
			intent.setClass(activity, QuickeGuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 100);
		} else {

			// With no connection, only the phone battery is checked: at 25 or less (for example
			// 20), a battery warning opens with phone_battery 2 instead.
			activity.app = (CameraApplication) activity.getApplicationContext();
			activity.app.getConnected();
			boolean isconnected = activity.app.getConnected();
			if (!isconnected) {
				if (activity.phoneBattery <= 25) {
					Intent intent = new Intent();
					intent.putExtra("phone_battery", 2);
					intent.setClass(activity, PhoneBattery.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivityForResult(intent, 100);
				} else {

					// Going ahead without a connection sets the global flag to true, while the
					// connected path below sets it to false; both mark the application ready.
					Intent intent = new Intent();
					intent.setClass(activity, ConnectedEquipmentActivity.class);
					activity.app.setReady(true);
					CameraApplication.setGlobalFlag(true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivityForResult(intent, 100);
				}

			} else {
				// State is refreshed before the device battery is read. The device battery is
				// checked first: at 40 or below (for example 40), the warning opens with
				// multikey_battery 1. Only above 40 is the phone battery's limit of 25 tested.
				activity.refreshState();
				activity.multikeyBattery = activity.app.getBatteryLevel();
				if (activity.multikeyBattery <= 40) {
					Intent intent = new Intent();
					intent.putExtra("multikey_battery", 1);
					intent.setClass(activity, PhoneBattery.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivityForResult(intent, 100);
				} else {

					if (activity.phoneBattery <= 25) {
						Intent intent = new Intent();
						intent.putExtra("phone_battery", 2);
						intent.setClass(activity, PhoneBattery.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivityForResult(intent, 100);

					} else {
						Intent i = new Intent();
						i.setClass(activity, ConnectedEquipmentActivity.class);
						CameraApplication.setGlobalFlag(false);
						activity.app.setReady(true);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivityForResult(i, 100);
					}

				}
			}

		}
	}
}
