/*
 * Main-thread handler that switches the equipment search screen between three states chosen by
 * message code. Code 1 shows the found-device list, code 2 shows the nothing-found panel with
 * cancel and retry, and code 3 shows the searching spinner and starts its animation. Each branch
 * sets visibility on the same group of the activity's views, so one state's views are hidden when
 * another shows. Code 1 also marks scanning as finished in the application and replaces the list
 * contents with the application's current device handle before refreshing the adapter.
 */
package com.nordeno.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;

class EquipmentHandler extends Handler{

	final EquipmentListActivity activity;
	
	EquipmentHandler(EquipmentListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==1)
		{
	
			// The application object is fetched here so that the scanning flag and device handle
			// below come from the shared CameraApplication.
			activity.app=(CameraApplication)activity.getApplicationContext();			
			
			activity.app.setScanning(false);
			
			activity.equipmentList.setVisibility(View.VISIBLE);		
			activity.searchLoadingImage.setVisibility(View.GONE);
			activity.noSearchImage.setVisibility(View.GONE);
			activity.noSearchBlock.setVisibility(View.GONE);
			activity.noSearchAlertText.setVisibility(View.GONE);
			activity.noSearchCutLine.setVisibility(View.GONE);
			activity.noSearchCancelButton.setVisibility(View.GONE);
			activity.noSearchRetryButton.setVisibility(View.GONE);
			activity.searchLoadingText.setVisibility(View.GONE);
			activity.searchLoadingCancelButton.setVisibility(View.VISIBLE);
			activity.cutLineList.setVisibility(View.VISIBLE);
			
			activity.device = activity.app.getDeviceHandle();	
			
			// The list is emptied first so that, after each found message, it holds exactly one
			// entry: the current device.
			if(activity.deviceList != null){
				activity.deviceList.clear();
			}
			
			
			activity.deviceList.add(activity.device);	
			activity.adapter.notifyDataSetChanged();
		}
			else if(msg.what==2)
			{
				
				activity.searchLoadingImage.setVisibility(View.GONE);
				activity.noSearchImage.setVisibility(View.VISIBLE);
				activity.noSearchBlock.setVisibility(View.VISIBLE);
				activity.noSearchAlertText.setVisibility(View.VISIBLE);						
				activity.equipmentList.setVisibility(View.GONE);		
				activity.searchLoadingText.setVisibility(View.GONE);
				activity.searchLoadingCancelButton.setVisibility(View.GONE);
				activity.cutLineList.setVisibility(View.GONE);
				activity.noSearchCutLine.setVisibility(View.VISIBLE);
				activity.noSearchCancelButton.setVisibility(View.VISIBLE);
				activity.noSearchRetryButton.setVisibility(View.VISIBLE);
			}else if(msg.what==3)
			{
				// The progress drawable is set before the image is made visible and animated.
				activity.searchLoadingImage.setImageResource(R.drawable.search_progress);
				activity.equipmentList.setVisibility(View.GONE);
				activity.noSearchImage.setVisibility(View.GONE);
				activity.searchLoadingImage.setVisibility(View.VISIBLE);
				activity.noSearchBlock.setVisibility(View.GONE);
				activity.noSearchAlertText.setVisibility(View.GONE);
				activity.searchLoadingText.setVisibility(View.VISIBLE);
				activity.searchLoadingCancelButton.setVisibility(View.VISIBLE);
				activity.cutLineList.setVisibility(View.GONE);
				activity.noSearchCutLine.setVisibility(View.GONE);
				activity.noSearchCancelButton.setVisibility(View.GONE);
				activity.noSearchRetryButton.setVisibility(View.GONE);
				activity.startSearchAnimation();
			}
		
		
	}
 
	
}
