package com.nordeno.control;

import android.os.Handler;
import android.os.Message;

import com.prestigio.multikey.control.R;

/**
 * What 3: Bluetooth is being switched on; shows the waiting text and spins the search image.
 */
class CheckBlueToothHandler extends Handler {

	final CheckBlueTooth activity;

	/**
	 * The no-argument Handler uses the creating thread's looper, so create it on the UI thread:
	 * handleMessage changes views.
	 */
	CheckBlueToothHandler(CheckBlueTooth activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.hintText.setText(R.string.turnloding);
			activity.startRotation();
		}
	}
}
