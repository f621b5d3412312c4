/*
 * Forwards a delete_remove broadcast to the service it was built with, which then removes its
 * notification.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeleteRemoveReceiver extends BroadcastReceiver{

	final BluetoothLongCheerService service;
	
	DeleteRemoveReceiver(BluetoothLongCheerService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		// Constant-first equals makes a null action simply fall through.
		if("delete_remove".equals(intent.getAction())){
			service.removeNotification();
		}
	}

}
