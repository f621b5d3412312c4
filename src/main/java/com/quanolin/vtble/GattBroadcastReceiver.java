/*
 * Turns VTBluetoothLeService broadcasts into device updates. It finds the BleDevice for the
 * intent's address. Then, depending on the action, it sets the connection status, updates the
 * manager's active and history devices, or passes read, notification and write results to the
 * device's dispatch methods. In the connection branches the listener is called after the status is
 * set, and actions it does not recognise are ignored.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GattBroadcastReceiver extends BroadcastReceiver {
	final BleManager manager;

	GattBroadcastReceiver(BleManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		final String address = intent.getStringExtra(VTBluetoothLeService.EXTRA_ADDRESS);

		// Every branch needs the device record, so intents without an address are dropped here.
		if (address == null || address.isEmpty()) {
			VtLog.debug(BleManager.TAG, "onReceive, address is null for intent. action: " + action);
			return;
		}

		// device only feeds the log line below; the handlers use bleDevice.
		BluetoothDevice device = manager.getRemoteDevice(HexUtils.macToBytes(address));
		// The active list is searched first, with history as the fallback for the same address.
		BleDevice bleDevice = manager.findActiveDevice(address);
		if (bleDevice == null) {
			bleDevice = manager.findHistoryDevice(address);
		}
		VtLog.debug(BleManager.TAG, "device name: " + device.getName() + ", address: " + device.getAddress());

		// An exception from any branch is printed and dropped, and the method returns normally.
		try {
			if (VTBluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				bleDevice.setStatus(BleDevice.DeviceStatus.STATUS_CONNECTED);
				// deviceListener is optional, and each event checks it for null before calling it.
				if (manager.deviceListener != null) manager.deviceListener.onDeviceConnected(bleDevice);
				VtLog.debug(BleManager.TAG, "BluetoothLeService.ACTION_GATT_CONNECTED");

			} else if (VTBluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
				// The disconnected device becomes the manager's active device before its status
				// changes.
				manager.setActiveDevice(bleDevice);
				bleDevice.setStatus(BleDevice.DeviceStatus.STATUS_DISCONNECTED);
				if (manager.deviceListener != null) manager.deviceListener.onDeviceDisconnected(bleDevice);

			} else if (VTBluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				VtLog.debug(BleManager.TAG, "BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED");

				manager.setActiveDevice(bleDevice);
				// Devices whose key type is 2, and OAD devices (protocol 2), are never added to
				// history. All others are added on every service discovery.
				if (bleDevice.getDeviceKey().getType() != 2 && bleDevice.getDeviceKey().getProtocol() != DeviceInfo.PROTOCOL_OTA) {
					manager.addHistoryDevice(bleDevice);
				}
				// The status is set before the listener is called, so onDeviceServiceDiscovered sees
				// STATUS_SERVICE_DISCOVERED.
				bleDevice.setStatus(BleDevice.DeviceStatus.STATUS_SERVICE_DISCOVERED);

				if (manager.deviceListener != null) manager.deviceListener.onDeviceServiceDiscovered(bleDevice);

			} else if (VTBluetoothLeService.ACTION_DATA_READ.equals(action)) {
				VtLog.debug(BleManager.TAG, "BluetoothLeService.ACTION_DATA_READ!~~~~~~~~~~~~~~~~~~");
				// Unlike notifications, read results are dispatched even when a UUID extra is
				// missing.
				final byte[] data = intent.getByteArrayExtra(VTBluetoothLeService.EXTRA_DATA);
				final String characteristicUUID = intent.getStringExtra(VTBluetoothLeService.EXTRA_CHARACTERISTIC);
				final String serviceUUID = intent.getStringExtra(VTBluetoothLeService.EXTRA_SERVICE);

				bleDevice.dispatchData(serviceUUID, characteristicUUID, data);

			} else if (VTBluetoothLeService.ACTION_DATA_NOTIFICATION.equals(action)) {
				final byte[] data = intent.getByteArrayExtra(VTBluetoothLeService.EXTRA_DATA);
				final String characteristicUUID = intent.getStringExtra(VTBluetoothLeService.EXTRA_CHARACTERISTIC);
				final String serviceUUID = intent.getStringExtra(VTBluetoothLeService.EXTRA_SERVICE);

				// Notifications missing either UUID extra are skipped without dispatch.
				if (serviceUUID != null && characteristicUUID != null) {
					VtLog.info(BleManager.TAG, "service uuid = " + serviceUUID + " char uuid = " + characteristicUUID);
					bleDevice.dispatchNotify(serviceUUID, characteristicUUID, data);
				}

			} else if (VTBluetoothLeService.ACTION_DATA_WRITE.equals(action)) {
				final String characteristicUUID = intent.getStringExtra(VTBluetoothLeService.EXTRA_CHARACTERISTIC);
				final String serviceUUID = intent.getStringExtra(VTBluetoothLeService.EXTRA_SERVICE);

				// Write completions carry no payload; only the two UUIDs are passed on.
				bleDevice.dispatchEvent(serviceUUID, characteristicUUID);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
