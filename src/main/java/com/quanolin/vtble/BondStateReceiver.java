/*
 * Logs each bond-state change broadcast with the device address and the old and new states; it
 * changes no manager or device state.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BondStateReceiver extends BroadcastReceiver {
	final BleManager manager;

	BondStateReceiver(BleManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The device extra supplies the address for the log line below.
		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		// Either lookup returns -1 when its extra is absent, and -1 reaches the default branch.
		final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
		final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
		VtLog.debug(BleManager.TAG, "Bond state changed for: " + device.getAddress() + " new state: " + bondState + " previous: " + previousBondState);

		// Each branch only logs: BONDED at debug level, the other states at info.
		switch (bondState) {
			case BluetoothDevice.BOND_NONE:
				VtLog.info(BleManager.TAG, "Bond None");
				break;

			case BluetoothDevice.BOND_BONDING:
				VtLog.info(BleManager.TAG, "Bonding");
				break;

			case BluetoothDevice.BOND_BONDED:
				VtLog.debug(BleManager.TAG, "Boned");
				break;

			default:
				VtLog.info(BleManager.TAG, "bondState = " + bondState);
				break;
		}
	}
}
