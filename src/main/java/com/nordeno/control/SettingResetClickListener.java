package com.nordeno.control;

import android.view.View;

/**
 * Sets the shared pendingCount back to zero.
 */
class SettingResetClickListener implements View.OnClickListener {

	final SettingActivity activity;
	
	SettingResetClickListener(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		BluetoothLongCheerService.pendingCount = 0;
	}

}
