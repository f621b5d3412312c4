/*
 * Listens to the app's shared message broadcast for the settings screen and opens the battery
 * screen on code 17. Every other code, including a missing one read as -1, is ignored.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingMessageReceiver extends BroadcastReceiver {

	final SettingActivity activity;

	SettingMessageReceiver(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.acme.sample.app.receiver")) {
			int messageCode = intent.getIntExtra("com.acme.tag.message",-1);
			switch(messageCode){
				case 17:
					Intent i=new Intent();
					i.setClass(activity, BattertActivity.class);
					activity.startActivity(i);
					break;
					
				default:
					break;
			}
		}

	}

}
