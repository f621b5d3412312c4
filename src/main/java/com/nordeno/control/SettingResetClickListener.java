/*
 * Click listener that clears the service's static disconnect counter, which the settings tap
 * listener shows in a toast.
 */
package com.nordeno.control;

import android.view.View;

/**
 * Sets the shared disconnectCount back to zero.
 */
class SettingResetClickListener implements View.OnClickListener {

	final SettingActivity activity;
	
	SettingResetClickListener(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		BluetoothLongCheerService.disconnectCount = 0;
	}

}
