/*
 * Completes an unpair once its animation ends. It hides the overlay and marks unpairing in the
 * application. If a device handle exists, it disconnects the device, closes the BleManager
 * service, broadcasts an unpair message, and clears the stored handle, address and scanning state.
 * In either case it then sets pairing, sets OadStatus to 0 and opens the guide.
 */
package com.nordeno.control;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.quanolin.vtble.BleManager;

class UnpairAnimationListener implements Animation.AnimationListener{

	final UnpairActivity activity;

	UnpairAnimationListener(UnpairActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.overlay.setVisibility(View.GONE);
		activity.app.setUnpairing(true);
		activity.device = activity.app.getDeviceHandle();
		if (activity.device != null) {
			activity.device.disconnect();
			activity.bleManager = BleManager.getInstance();
			activity.bleManager.closeService();
			Intent intent = new Intent();
			intent.setAction("com.acme.sample.app.unpair");
			intent.putExtra("com.quanolin.unpair.message", 1);
			activity.sendBroadcast(intent);
			activity.app.setScanning(false);
			activity.app.setDeviceHandle(null);
			activity.app.setAddress(null);
			activity.app.setDeviceHandle(null);
		}
		activity.app.setPairing(true);
		activity.app.setOadStatus(0);
		Intent i = new Intent();
		i.setClass(activity, GuideActivity.class);
		activity.startActivity(i);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
