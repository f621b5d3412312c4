package com.nordeno.control;

import android.widget.ImageView;

/**
 * Turns the loss switch off (loss_state).
 */
class LossOffToggleListener extends SwitchToggleListener {

	LossOffToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon) {
		// The service also reads loss_state before raising the disconnected alert.
		super(adapter, icon, "loss_state", false);
	}

}
