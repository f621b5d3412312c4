/*
 * Main-thread handler that moves the version update screen between states by message code, logging
 * each code first. Code 1 shows the download prompt, 2 shows the updating view with the progress
 * bar, 3 shows success, and 4 shows the update-file failure with retry. Code 5 applies the
 * activity's current progress, and 6 sets a different title with progress 1. Codes 3 and 4 are the
 * two end states.
 */
package com.nordeno.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;
import com.quanolin.vtble.VtLog;

class VersionUpdateHandler extends Handler{

	final VersionUpdateActivity activity;
	
	VersionUpdateHandler(VersionUpdateActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {  
        VtLog.log(VersionUpdateActivity.TAG, "update_handler.MSG.WHAT=" + msg.what);
    	switch (msg.what)
    	{
    	// Only the download, tip and retry layouts change here; the status and progress views keep
    	// whatever state they already had.
    	case 1:
    		activity.downloadLayout.setVisibility(View.VISIBLE);
    		activity.tipLayout.setVisibility(View.GONE);
    		activity.retryLayout.setVisibility(View.GONE);
    		break;
    	case 2:
    		activity.statusLayout.setVisibility(View.GONE);
    		activity.downloadLayout.setVisibility(View.GONE);
    		activity.progressBar.setVisibility(View.VISIBLE);
    		activity.updatingView.setVisibility(View.VISIBLE);
    		activity.retryLayout.setVisibility(View.GONE);
    		activity.popupImage.setImageResource(R.drawable.firmware_update___updating_popup);
    		activity.messageText.setText(activity.getResources().getString(R.string.version_downloding));
    		break;
    	case 3: 
    		activity.statusLayout.setVisibility(View.VISIBLE);
    		activity.successView.setVisibility(View.VISIBLE);
    		activity.progressBar.setVisibility(View.GONE);
    		activity.updatingView.setVisibility(View.GONE);
    		activity.retryLayout.setVisibility(View.GONE);
    		activity.messageText.setText(activity.getResources().getString(R.string.version_over));
    		activity.popupImage.setImageResource(R.drawable.firmware_update___complete_popup_installed);
    		activity.titleText.setText(activity.getResources().getString(R.string.version_top_over));
    		// Both end states clear the application's updating flag; they differ only in the
    		// global flag, which is false here and true on failure.
    		CameraApplication.setGlobalFlag(false);
    		activity.app.setUpdating(false);
    		break;
    	case 4:  
    		activity.titleText.setText(activity.getResources().getString(R.string.version_update_file));
    		activity.messageText.setText(activity.getResources().getString(R.string.version_update_file_information));
    		activity.popupImage.setImageResource(R.drawable.disconnected_popup);
    		activity.updatingView.setVisibility(View.GONE);
    		activity.tipLayout.setVisibility(View.GONE);
    		activity.successView.setVisibility(View.GONE);
    		activity.statusLayout.setVisibility(View.VISIBLE);
    		activity.retryLayout.setVisibility(View.VISIBLE);
    		CameraApplication.setGlobalFlag(true);
    		activity.app.setUpdating(false);
    		break;
    	case 5:
			// progress must already be set on the activity before what=5 is sent.
			activity.progressBar.setProgress(activity.progress);
    		break;
    	case 6:
    		activity.titleText.setText(activity.getResources().getString(R.string.version_no_downloading_btn));
    		activity.progressBar.setProgress(1);
    		break;
    	default:
    		break;
    	}
    }

}
