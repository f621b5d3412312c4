/*
 * Watches the app's shared message broadcast while registered for the guide. For code 8, it opens
 * the connected-equipment screen if the application reports a live connection. Other codes, a
 * missing code (read as -1) and a disconnected state all do nothing.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvevex.android.camera.CameraApplication;

class GuideMessageReceiver extends BroadcastReceiver{

	final GuideActivity activity;
	
	GuideMessageReceiver(GuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		
		String action = intent.getAction();
		if (action.equals("com.acme.sample.app.receiver")) {
				int messageCode = intent.getIntExtra("com.acme.tag.message",-1);
				switch(messageCode){
					case 8:
						boolean connected = ((CameraApplication) activity
								.getApplication()).getConnected();
						if (connected) {
							Intent i = new Intent();
							i.setClass(activity,
									ConnectedEquipmentActivity.class);
							activity.startActivity(i);
						}
						break;	
						
					default:
						break;
				
				}
				
			}
		
		
}

}
