/*
 * Handler for the settings screen that shows the reset view on any message, whatever its code.
 */
package com.nordeno.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.resetView.setVisibility(View.VISIBLE);
	}
}
