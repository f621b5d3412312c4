/*
 * Binds the equipment list activity to the Bluetooth service. Once connected, it stores the
 * service on the activity, sets up the service's device manager with the activity, and then
 * restores the saved device. Disconnection is ignored.
 */
package com.nordeno.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quanolin.vtble.VtLog;

class EquipmentServiceConnection implements ServiceConnection {

	final EquipmentListActivity activity;
	
	EquipmentServiceConnection(EquipmentListActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onServiceDisconnected(ComponentName name) {

		
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		VtLog.log("EquipmentListActivity", "onServiceConnected");
		activity.service = ((BluetoothLongCheerService.LocalBinder) service)
				.getService();
		if(activity.service != null){
			activity.service.initDeviceManager(activity);
			activity.service.restoreSavedDevice();
		}
		
	}

}
