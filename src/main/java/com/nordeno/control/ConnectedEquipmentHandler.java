/*
 * Updates the main screen's alert view on the looper of the thread that built this handler.
 * ConnectedEquipmentReceiver is the sender, so the activity must set alertLayout and alertText
 * first.
 */
package com.nordeno.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prestigio.multikey.control.R;

/**
 * Case 1 (connected) hides the alert; case 2 (disconnected) shows the connecting alert.
 */
class ConnectedEquipmentHandler extends Handler {

	final ConnectedEquipmentActivity activity;

	ConnectedEquipmentHandler(ConnectedEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value matches no case and changes nothing.
		switch (msg.what) {
		case 1:
			activity.alertLayout.setVisibility(View.GONE);
			break;
		case 2:
			activity.alertText.setText(R.string.disconnected_connecting);
			activity.alertLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

}
