package com.nordeno.control;

import android.widget.ImageView;

/**
 * Turns the find switch on (find_state).
 */
class FindOnToggleListener extends SwitchToggleListener {

	FindOnToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon) {
		// Writes find_state in ConnectedEquipmentActivity.prefs; readers must use the same key.
		super(adapter, icon, "find_state", true);
	}

}
