package com.nordeno.control;

import android.widget.ImageView;

/**
 * Turns the find switch off (find_state).
 */
class FindOffToggleListener extends SwitchToggleListener {

	FindOffToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon) {
		// Writes find_state in ConnectedEquipmentActivity.prefs; readers must use the same key.
		super(adapter, icon, "find_state", false);
	}

}
