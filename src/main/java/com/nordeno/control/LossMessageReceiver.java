/*
 * Turns codes in the app's shared message broadcast into steps on the loss screen. View changes
 * for codes 3 and 5 go partly through the activity's handler, so the handler's part runs on a
 * later main-loop turn rather than inline. Codes 18, 19 and 21 leave the screen the same way: they
 * move it to the back of the task if the application reports an activity open, and otherwise
 * finish it.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.velvevex.android.camera.CameraApplication;

class LossMessageReceiver extends BroadcastReceiver {

	final LossActivity activity;

	LossMessageReceiver(LossActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if ("com.acme.sample.app.receiver".equals(action)) {
			int messageCode = intent.getIntExtra("com.acme.tag.message",-1);
			switch(messageCode){
				case 3:
					// Animations are cleared before hiding, so the top and bottom images stop
					// moving; handler code 2 then reveals the corner images and starts the side
					// animation.
					activity.topImage.clearAnimation();
					activity.leftBottomImage.clearAnimation(); 
					activity.rightBottomImage.clearAnimation();
					activity.bottomImage.clearAnimation();
					activity.bottomImage.setVisibility(View.GONE);
					activity.topImage.setVisibility(View.GONE);
					activity.app = (CameraApplication) activity.getApplicationContext();
					activity.app.setScanning(false);							
					Message msg= activity.handler.obtainMessage();
					msg.what=2;
					activity.handler.sendMessage(msg);
					break;		
					
				// Handler code 1 sets the find captions, and the bottom entry animation starts
				// while the corner and bottom images are hidden.
				case 5:	
					Message message = activity.handler.obtainMessage();
					message.what = 1;
					activity.handler.sendMessage(message);
					activity.playBottomEnterAnimation();
					activity.leftBottomImage.setVisibility(View.GONE);
					activity.rightBottomImage.setVisibility(View.GONE);
					activity.bottomImage.setVisibility(View.GONE);
					break;
					
				// Code 8 opens the connected screen without checking the connection state.
				case 8:
					Intent i=new Intent();
					i.setClass(activity, ConnectedEquipmentActivity.class);
					activity.startActivity(i);
					break;	
					
				case 18:
					SharedPreferences preferences = activity.getSharedPreferences(
							activity.getPackageName(), Context.MODE_PRIVATE);
					preferences.getInt("volume", 0);
					activity.app = (CameraApplication) activity.getApplicationContext();
					if (activity.app.isActivityOpen()) {
						activity.moveTaskToBack(true);
					} else {
						activity.finish();
					}
					break;
					
				case 19:
					if (activity.app.isActivityOpen()) {	
						activity.moveTaskToBack(true);
					} else {
						activity.finish();
					}
					break;
					
				case 21:
					activity.app = (CameraApplication) activity.getApplicationContext();
					if (activity.app.isActivityOpen()) {	
						activity.moveTaskToBack(true);
					} else {
						activity.finish();
					}
					break;
					
				default:
					break;
			}
			
		
	
	}
}
}
