package com.nordeno.control;

import android.widget.ImageView;

/**
 * Turns the sms switch on (sms_state).
 */
class SmsOnToggleListener extends SwitchToggleListener {

	SmsOnToggleListener(ConnectedEquipmentActivity.ConnectedListAdapter adapter, ImageView icon) {
		// Writes sms_state in ConnectedEquipmentActivity.prefs; readers must use the same key.
		super(adapter, icon, "sms_state", true);
	}

}
