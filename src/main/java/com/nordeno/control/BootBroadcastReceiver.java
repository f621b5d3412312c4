/*
 * Starts BluetoothLongCheerService for any broadcast this receiver gets, without checking the
 * intent's action, and then writes one VtLog line.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent backgroundService = new Intent(context,BluetoothLongCheerService.class);
		context.startService(backgroundService);
		com.quanolin.vtble.VtLog.log("BootBroadcastReceiver", "启动了service");
		
	}
}
