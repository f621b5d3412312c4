package com.nordeno.control;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.animation.Animation;

import com.prestigio.multikey.control.R;

/**
 * At the end of the rotation: Bluetooth on goes on to the device list; still off shows the failure
 * texts and sets enableFailed, so that the next press opens the system settings.
 */
class BlueToothAnimationListener implements Animation.AnimationListener {

	final CheckBlueTooth activity;

	BlueToothAnimationListener(CheckBlueTooth activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Checked only once the rotation ends, which gives the adapter the animation's length to
		// switch on.
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			Intent i = new Intent();
			i.setClass(activity, EquipmentListActivity.class);
			activity.startActivity(i);
			// Finishing takes this check screen off the back stack, so Back from the device list
			// does not return to it.
			activity.finish();
		} else {
			activity.titleText.setText(R.string.turn_false_top);
			activity.hintText.setText(R.string.turn_false_down);
			activity.checkButton.setText(R.string.bluesetting);
			activity.enableFailed = true;
		}
	}
}
