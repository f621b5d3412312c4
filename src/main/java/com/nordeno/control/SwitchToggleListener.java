package com.nordeno.control;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.prestigio.multikey.control.R;

/**
 * Turns one of the main screen's switches on or off: saves its preference, shows the open or
 * close icon and rebinds the row, which then gets the opposite listener.
 */
class SwitchToggleListener implements View.OnClickListener {

	final ConnectedEquipmentActivity.ConnectedListAdapter adapter;
	final ImageView icon;
	private final String preference;
	private final boolean on;

	SwitchToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon, String preference, boolean on) {
		this.adapter = adapter;
		this.icon = icon;
		this.preference = preference;
		this.on = on;
	}

	@Override
	public void onClick(View v) {
		// Uses the activity's static prefs, which must be set before any row is clicked.
		SharedPreferences.Editor editor = ConnectedEquipmentActivity.prefs.edit();
		editor.putBoolean(preference, on);
		// commit writes synchronously, so the value is stored before the rebind below reads it.
		editor.commit();
		icon.setImageResource(on ? R.drawable.open : R.drawable.close);
		// The rebind gives the row the opposite listener, so the next click undoes this one.
		adapter.notifyDataSetChanged();
	}

}
