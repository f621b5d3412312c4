/*
 * Handles the guide's next button after refreshing the Bluetooth LE check. Before the page with
 * index 5, it jumps to the last page if the phone has Bluetooth LE, or opens the no-equipment
 * screen if not. On page 5 it opens the equipment list. Both screens open with request code 100.
 */
package com.nordeno.control;

import android.content.Intent;
import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideNextClickListener(GuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.checkBluetoothLe();

		if (activity.pageIndex != 5) {
			if(activity.hasBluetoothLe){			
				activity.viewPager.setCurrentItem(activity.pageViews.size() - 1);
			}else if(!activity.hasBluetoothLe){
				Intent intent=new Intent();
				intent.setClass(activity, NoEquipmentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivityForResult(intent, 100);
			}
		} else {	

			Intent intent = new Intent();
			intent.setClass(activity, EquipmentListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 100);
		}
	}

}
