/*
 * Listens for the service's "com.acme.sample.app.receiver" broadcasts and forwards the connection
 * codes to the activity's handler as messages. The activity owns both this receiver and the
 * handler it posts to.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Passes the service's connection messages to the handler: 8 (connected) as what=1, 3 and 24
 * (disconnected, link lost) as what=2.
 */
class ConnectedEquipmentReceiver extends BroadcastReceiver {

	final ConnectedEquipmentActivity activity;

	ConnectedEquipmentReceiver(ConnectedEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.acme.sample.app.receiver".equals(intent.getAction())) {
			// A broadcast without the extra reads as -1 and falls to default.
			int messageCode = intent.getIntExtra("com.acme.tag.message", -1);
			Message msg = activity.handler.obtainMessage();
			switch (messageCode) {
			case 8:
				msg.what = 1;
				activity.handler.sendMessage(msg);
				break;
			case 3:
			case 24:
				msg.what = 2;
				activity.handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}
}
