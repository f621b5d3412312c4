/*
 * Counts taps on a settings view in the activity's tapCount. The reveal on each tenth tap goes
 * through the activity's handler, while the toast is shown at once.
 */
package com.nordeno.control;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * On every tenth tap (10, 20, 30...) it reveals the reset view and shows the current disconnectCount.
 */
class SettingTapListener implements View.OnClickListener {

		final SettingActivity activity;
		
		SettingTapListener(SettingActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.tapCount++;
			
			// tapCount is not reset in this listener, so taps 1 to 9 show nothing, the 10th shows
			// the reset view and toast, and taps 11 to 19 show nothing again.
			if(activity.tapCount % 10 == 0){
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				activity.handler.sendMessage(msg);
				Toast.makeText(activity.getApplicationContext(), "\u65ad\u5f00\u6b21\u6570=" + BluetoothLongCheerService.disconnectCount, Toast.LENGTH_SHORT).show();
			}
			
			
		}

}
