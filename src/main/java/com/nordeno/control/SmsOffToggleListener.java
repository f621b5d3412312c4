package com.nordeno.control;

import android.widget.ImageView;

/**
 * Turns the sms switch off (sms_state).
 */
class SmsOffToggleListener extends SwitchToggleListener {

	SmsOffToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon) {
		// Writes sms_state in ConnectedEquipmentActivity.prefs; readers must use the same key.
		super(adapter, icon, "sms_state", false);
	}

}
