/*
 * Handles a tap on any row of the equipment list by connecting the activity's current device
 * rather than the tapped row's, then starting the search animation; with no device it does
 * nothing.
 */
package com.nordeno.control;

import android.view.View;
import android.widget.AdapterView;

import com.velvevex.android.camera.CameraApplication;

class EquipmentItemClickListener implements AdapterView.OnItemClickListener {

	final EquipmentListActivity activity;

	EquipmentItemClickListener(EquipmentListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.device != null)
		{
			
			activity.device.connect();
			activity.app=(CameraApplication)activity.getApplication();
			activity.startSearchAnimation();
		}
			
		
		
	}



	
}
