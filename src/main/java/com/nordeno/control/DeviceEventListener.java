/*
 * Handles the BLE manager's service and device lifecycle callbacks, keeping the application's
 * device handle and address and the service's static current connection in step. On service start
 * each saved device becomes current and is connected unless unpair was clicked. A discovered
 * standard device becomes current and triggers message 1, while an update-protocol device is
 * connected at once. Disconnects are counted; depending on protocol and the application's OAD
 * status they reconnect, restart the manager, or broadcast 11, 22 or 23, and then post message 4
 * to the service handler 15 seconds later.
 */
package com.nordeno.control;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velvevex.android.camera.CameraApplication;
import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.BleManagerListener;
import com.quanolin.vtble.DeviceInfo;
import com.quanolin.vtble.VtBleDevice;

import java.util.ArrayList;

class DeviceEventListener implements BleManagerListener
{
	final BluetoothLongCheerService service;

	DeviceEventListener(BluetoothLongCheerService service)
	{
		this.service = service;
	}

	@Override
	public void onServiceConnected()
	{
		// Each saved device becomes current in turn, so with several devices the last one in the
		// list ends up as currentConnection and as the application's handle.
		ArrayList<BleDevice> historyDevices = service.deviceManager.getHistoryDevices();
		service.prefs = service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE);
		boolean unpairClicked = service.prefs.getBoolean("unpair_click", false);
		for (int i = 0; i < historyDevices.size(); i++)
		{
			BleDevice device = historyDevices.get(i);
			// The application reference is assigned inside the loop, so with no saved devices this
			// callback does not set it.
			BluetoothLongCheerService.application = (CameraApplication) service.getApplicationContext();
			String address = device.getDevice().getAddress();
			BluetoothLongCheerService.currentConnection = (VtBleDevice) device;
			BluetoothLongCheerService.application.setAddress(address);
			BluetoothLongCheerService.application.setDeviceHandle(device);
			// unpair_click is read once before the loop. When it is set, devices are still
			// recorded but not connected.
			if (!unpairClicked)
				device.connect();
		}

	}

	@Override
	public void onScanFinished()
	{
		Intent intent = new Intent();
		intent.setAction("com.acme.sample.app.receiver");
		intent.putExtra("com.acme.tag.message", 2);
		service.sendBroadcast(intent);
	}

	@Override
	public void onDeviceDiscovered(BleDevice d)
	{
		android.util.Log.v("BluetoothOperationService", "onDeviceDiscovered");
		// Protocols other than the two cases below only lead to onScanFinished.
		byte protocol = d.getDeviceKey().getProtocol();
		switch (protocol)
		{
			case DeviceInfo.PROTOCOL_STD:
				Intent newDeviceIntent;
				BluetoothLongCheerService.currentConnection = (VtBleDevice) d;
				BluetoothLongCheerService.application = (CameraApplication) service.getApplicationContext();
				BluetoothLongCheerService.application.setDeviceHandle(d);
				BluetoothLongCheerService.application.setAddress(d.getDevice().getAddress());
				// A standard device is only recorded here, not connected, and marked as not
				// connected before message 1 is broadcast.
				BluetoothLongCheerService.application.setConnected(false);
				newDeviceIntent = new Intent();
				newDeviceIntent.setAction("com.acme.sample.app.receiver");
				newDeviceIntent.putExtra("com.acme.tag.message", 1);
				service.sendBroadcast(newDeviceIntent);
				break;
			case DeviceInfo.PROTOCOL_OTA:
				BluetoothLongCheerService.application.setDeviceHandle(d);
				// An update-protocol device is connected at once so its service discovery can
				// start the update path.
				d.connect();
				break;
		}
		// Every discovery also sends message 2, the same code as a finished scan.
		onScanFinished();
	}

	@Override
	public void onDeviceDisconnected(BleDevice d)
	{
		android.util.Log.v(BluetoothLongCheerService.TAG, "disconnected time");
		// disconnectCount is static, so it is shared by every instance of the service class.
		BluetoothLongCheerService.disconnectCount++;
		service.refreshDeviceState(d);
		service.connectedDevice = d;
		handleDisconnect(d);

		Message msg = service.messageHandler.obtainMessage();
		msg.what = 4;
		// The follow-up message with code 4 is handled 15 * 1000 = 15000 after the disconnect.
		service.messageHandler.sendMessageDelayed(msg, 15 * 1000);
	}

	private void handleDisconnect(BleDevice d)
	{
		CameraApplication application = (CameraApplication) service.getApplicationContext();
		byte protocolCode = d.getDeviceKey().getProtocol();
		// OadDownloadCallback sets status 7 while progress is reported and 6 on completion. Status
		// 8 is handled like 7 but with its own message, 23.
		if (protocolCode == DeviceInfo.PROTOCOL_OTA)
		{
			if (application.getOadStatus() == 6)
			{
				android.util.Log.v(BluetoothLongCheerService.TAG, "OAD onDeviceDisconnected when completed");
				service.deviceManager.closeService();
				// The manager is closed and all devices dropped before onServiceConnected
				// reconnects the saved devices from scratch.
				service.disconnectAllDevices();
				// The fob restarts with its new firmware: the saved fob is connected again.
				onServiceConnected();
			}
			else if (application.getOadStatus() == 7)
			{
				Intent intent = new Intent();
				intent.setAction("com.acme.sample.app.receiver");
				intent.putExtra("com.acme.tag.message", 22);
				service.sendBroadcast(intent);
				android.util.Log.v(BluetoothLongCheerService.TAG, "OAD disconnected on  CameraApplication.OAD_STATUS_OAD_DOWNLOADING");
			}
			else if (application.getOadStatus() == 8)
			{
				Intent intent = new Intent();
				intent.setAction("com.acme.sample.app.receiver");
				intent.putExtra("com.acme.tag.message", 23);
				service.sendBroadcast(intent);
				android.util.Log.v(BluetoothLongCheerService.TAG, "OAD disconnected on  CameraApplication.OAD_STATUS_OAD_CONFIGURING");
			}
			else
			{
				android.util.Log.v(BluetoothLongCheerService.TAG, "OAD onDeviceDisconnected when downloading " + application.getOadStatus());
				// Other statuses are reset to 0 before reconnecting, so later drops of a standard
				// device take the plain reconnect path.
				application.setOadStatus(0);
				d.connect();
			}
		}
		else
		{
			// Status 1 on a normal device moves to 2 and sends message 11 so the update screen
			// runs onOadDisconnected. Outside an update a dropped fob is connected again, unless
			// it is being unpaired.
			if (application.getOadStatus() == 1)
			{
				// Status moves to 2 before anything else, so a further disconnect event does not
				// send message 11 again.
				application.setOadStatus(2);
				android.util.Log.v(BluetoothLongCheerService.TAG, "disconnected send oad command");
				d.disconnect();
				application.setDeviceHandle(d);
				application.setAddress(d.getDevice().getAddress());
				Intent intent = new Intent();
				intent.setAction("com.acme.sample.app.receiver");
				intent.putExtra("com.acme.tag.message", 11);
				service.sendBroadcast(intent);
			}
			else if (application.getOadStatus() == 0 && !service.prefs.getBoolean("unpair_click", false))
			{
				d.connect();
			}
		}

	}

	@Override
	public void onDeviceConnected(BleDevice d)
	{
	}

	@Override
	public void onDeviceUpdated(BleDevice d)
	{
	}

	@Override
	public void onDeviceServiceDiscovered(BleDevice d)
	{
		byte protocol = d.getDeviceKey().getProtocol();
		// Both known protocols stop the loss timer and the alarm sound before their ready handler
		// runs.
		switch (protocol)
		{
			case DeviceInfo.PROTOCOL_STD:
				service.stopLossTimer();
				service.stopAlarmSound();
				service.onMultiKeyDeviceReady(d);
				break;
			case DeviceInfo.PROTOCOL_OTA:
				service.stopLossTimer();
				service.stopAlarmSound();
				service.onOadDeviceReady(d);
				break;
			default:
			{
				// An unknown protocol only logs, leaving the loss timer and alarm sound running.
				android.util.Log.e(BluetoothLongCheerService.TAG, "LodingBooth->onDeviceServiceDiscovered: unknown protocol version" + protocol);
				break;
			}
		}
	}
}
