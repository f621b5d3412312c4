package com.nordeno.control;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.quanolin.vtble.VtLog;

class EquipmentMessageReceiver extends BroadcastReceiver{
	
	final EquipmentListActivity activity;
	
	EquipmentMessageReceiver(EquipmentListActivity activity){
		this.activity = activity;
	}

	/**
	 * Turns the message codes in "com.acme.sample.app.receiver" broadcasts into UI steps on the
	 * equipment list. Codes it does not handle, and a missing extra (-1), are ignored.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
	
		String action = intent.getAction();
		// A null action would throw here, because equals is called on the action itself.
		if (action.equals("com.acme.sample.app.receiver")) {
				int messageCode = intent.getIntExtra(
						"com.acme.tag.message",-1);
				switch(messageCode){
				case 0:
					activity.startSearchAnimation();
					break;		
					
				case 1:
					activity.searchLoadingImage.clearAnimation();
					// List updates go through the handler as what=1, and the "nothing found" view
					// goes through it as what=2.
					Message msg= activity.handler.obtainMessage();
					msg.what=1;
					activity.handler.sendMessage(msg);
					break;		
					
				case 2:
					activity.searchLoadingImage.clearAnimation();
					activity.app.getDeviceHandle();
					// The no-result view is shown only when the search ended with no connected
					// device.
					if(activity.app.getDeviceHandle() == null){
						Message m = activity.handler.obtainMessage();
					  m.what = 2;
					  activity.handler.sendMessage(m);
					}
					break;		
					
				case 3:
					VtLog.log("EquipmentActivity", "BluetoothOperationService.DISCONNECTED_MULTIKEY");
					
					break;	
				case 5:	
					// open the loss screen unless it is already in front
					if (activity.started) {
						ActivityManager activityManager = (ActivityManager) activity
								.getSystemService(Context.ACTIVITY_SERVICE);
						ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
						if (!topActivity.getClassName().equals(
								"com.nordeno.control.LossActivity")) {
							Intent i = new Intent();
		
							i.putExtra("find_phone", 1);
							i.setClass(activity, LossActivity.class);
							activity.startActivity(i);
						}
					}
					break;
					
				// Code 8 opens the connected screen only if the application reports a live
				// connection, and ends the pairing the guide's start began (pair_click) and any
				// unpair (unpair_click), so that the connected screen stays. Otherwise it shows a
				// short toast.
				case 8:
					boolean connected=activity.app.getConnected();
					VtLog.log("EquipmentActivity", "tostate=="+connected);
					if(connected){
						activity.searchLoadingImage.clearAnimation();
						activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("pair_click", false).putBoolean("unpair_click", false).commit();
						Intent i=new Intent();	
						VtLog.log("EquipmentActivity", "toconnectedEquipmentActivity_first");
						i.setClass(activity, ConnectedEquipmentActivity.class);		
						
						activity.startActivity(i);
						VtLog.log("EquipmentActivity", "toconnectedEquipmentActivity");
					}else{
						Toast.makeText(activity, "\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
					}
		
					break;	
					
				default:
					break;
				}
				
			}
		
	
	}

}
