/*
 * Handles the guide's start button. It refreshes the Bluetooth LE check, records in the app's
 * preferences that the guide has been passed and a pairing has begun, and then routes on hardware
 * and adapter state. With LE and Bluetooth on, it clears the pairing flag and opens the equipment
 * list. With LE but Bluetooth off, it opens the Bluetooth check screen. Without LE, it opens the
 * no-equipment screen.
 */
package com.nordeno.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class GuideStartClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideStartClickListener(GuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.checkBluetoothLe();
		
		activity.preferences = activity.getSharedPreferences(
				activity.getPackageName(), Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putBoolean("first_enter", false);
		editor.putInt("record_key", 1);
		editor.putBoolean("pair_click", true);
		// commit writes synchronously, so the flags are stored before the next screen starts.
		editor.commit();

		if(activity.hasBluetoothLe){
			if(activity.isBluetoothEnabled()){
				activity.app.setPairing(false);
				Intent i = new Intent();
			    i.setClass(activity, EquipmentListActivity.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        activity.startActivityForResult(i, 100);    	
			}else{
				Intent i = new Intent();
			    i.setClass(activity, CheckBlueTooth.class);
	            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            activity.startActivityForResult(i, 100);                   
			}
		}else if(!activity.hasBluetoothLe)
		{
			Intent intent=new Intent();
			intent.setClass(activity, NoEquipmentActivity.class);
			activity.startActivity(intent);
			
		}
	}
}
