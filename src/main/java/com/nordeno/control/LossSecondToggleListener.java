package com.nordeno.control;

import android.widget.ImageView;

/**
 * Turns the loss switch off (loss_state).
 */
class LossSecondToggleListener extends SwitchToggleListener {

	LossSecondToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon) {
		super(adapter, icon, "loss_state", false);
	}

}
