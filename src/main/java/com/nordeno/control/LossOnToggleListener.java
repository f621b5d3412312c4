package com.nordeno.control;

import android.widget.ImageView;

/**
 * Turns the loss switch on (loss_state).
 */
class LossOnToggleListener extends SwitchToggleListener {

	LossOnToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon) {
		// The service also reads loss_state before raising the disconnected alert.
		super(adapter, icon, "loss_state", true);
	}

}
