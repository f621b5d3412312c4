/*
 * Wraps a key fob's GATT services as typed calls: alerts, TX power, link loss, button and config
 * notifications, device name, config values, flags, registers, timeout and power. Write methods
 * build a byte frame and return writeValue's result. Read methods return nothing, and notification
 * toggles go through the BleManager singleton. Every multi-byte frame starts with a byte counting
 * the bytes after it.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.UnsupportedEncodingException;

public class VtBleDevice extends BleDevice {

	private static final String TAG = VtBleDevice.class.getSimpleName();

	public VtBleDevice(BluetoothDevice device, Context context) {
		super(device, context);
	}

	public VtBleDevice(Context context) {
		super(context);
	}

	public boolean immediateAlert(byte alertLevel) {
		boolean result = false;

		VtLog.info(TAG, "immediateAlert");
		byte[] value = new byte[1];
		value[0] = alertLevel;
		result = writeValue(FobProfile.IMMEDIATE_ALERT_SERVICE, FobProfile.IMMEDIATE_ALERT_LEVEL, value, false);

		return result;
	}

	/**
	 * Same read as readTxPowerRequest plus a log line. It returns nothing; GattBroadcastReceiver
	 * hands ACTION_DATA_READ payloads to this device's dispatchData.
	 */
	public void readTxPower() {
		VtLog.info(TAG, "readTxPower");
		readValue(FobProfile.TX_POWER_SERVICE, FobProfile.TX_POWER_LEVEL);
	}

	/**
	 * Goes through the BleManager singleton, and enableNotifications calls it with true.
	 */
	public void setButtonNotification(boolean enable) {
		VtLog.info(TAG, "setButtonNotification");
		BleManager.getInstance().setNotification(this, FobProfile.BUTTON_SERVICE, FobProfile.BUTTON_NOTIFICATION, enable);
	}

	/**
	 * 
	 * read alert level
	 */

	public void readAlertLevel() {
		// Reads the link loss alert level that writeAlertLevel and setAlarmOn write.
		readValue(FobProfile.LINK_LOSS_SERVICE, FobProfile.LINK_LOSS_ALERT_LEVEL);
	}

	public void readTxPowerRequest() {
		readValue(FobProfile.TX_POWER_SERVICE, FobProfile.TX_POWER_LEVEL);
	}

	/**
	 * Toggles notifications on the same TX power characteristic that the read methods read.
	 */
	public void setTxPowerNotification(boolean enable) {
		BleManager.getInstance().setNotification(this, FobProfile.TX_POWER_SERVICE, FobProfile.TX_POWER_LEVEL, enable);
	}

	public boolean writeAlertLevel(byte alertLevel) {
		byte value[] = { alertLevel };
		boolean result = writeValue(FobProfile.LINK_LOSS_SERVICE, FobProfile.LINK_LOSS_ALERT_LEVEL, value, false);

		return result;
	}

	public boolean writeDeviceName(String deviceName) {
		final int MAX_NAME = 20;
		boolean result = false;

		// Null, empty or over-20-character names return false without writing, and so do names
		// over 20 UTF-8 bytes.
		if (null == deviceName) return result;

		int length = deviceName.length();
		if (0 == length) return result;

		if (length > MAX_NAME) return result;

		byte[] utf8Name = null;
		try {
			utf8Name = deviceName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			utf8Name = deviceName.getBytes();
		}
		// A 20-character name with one é is 21 UTF-8 bytes, so it passes the character check but
		// fails here.
		if (utf8Name.length > MAX_NAME) return result;

		// Byte 0 holds the UTF-8 byte count, and the encoded bytes follow it.
		byte[] name = new byte[utf8Name.length + 1];
		name[0] = (byte) utf8Name.length;
		System.arraycopy(utf8Name, 0, name, 1, utf8Name.length);

		result = writeValue(FobProfile.CONFIG_SERVICE, FobProfile.DEVICE_NAME, name, false);

		return result;
	}

	public boolean writeConfigValueP(int data) {
		boolean result;
		// Splits data little-endian: 0x12345678 gives 0x78, 0x56, 0x34, 0x12 after the 0x04 length
		// byte.
		byte[] temp = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = i * 8;
			temp[i] = (byte) ((data >> offset) & 0xff);
		}

		byte[] dataChar = new byte[5];
		dataChar[0] = 0x04;
		dataChar[1] = temp[0];
		dataChar[2] = temp[1];
		dataChar[3] = temp[2];
		dataChar[4] = temp[3];
		result = writeValue(FobProfile.CONFIG_SERVICE, FobProfile.CONFIG_VALUE_P, dataChar, true);

		return result;
	}

	public void readConfigValueP() {
		readValue(FobProfile.CONFIG_SERVICE, FobProfile.CONFIG_VALUE_P);
	}

	public boolean writeFlag(byte flag) {
		boolean result = false;

		// Length 2 covers CMD_FLAG and the flag byte.
		byte[] data = new byte[3];
		data[0] = 0x02;
		data[1] = FobProfile.CMD_FLAG;
		data[2] = flag;

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, data, false);

		return result;
	}

	public boolean powerOff() {
		boolean result = false;

		VtLog.info(TAG, "VtdeviceTag_poweroff");
		// Length byte 1 followed by the power-off command, the same shape as sendReset.
		byte[] data = new byte[2];
		data[0] = 0x01;
		data[1] = FobProfile.CMD_POWER_OFF;

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, data, true);

		return result;
	}

	public boolean writeConfigValueM(int num) {
		// Uses the same little-endian layout as writeConfigValueP but writes to the M
		// characteristic; -1 sends 0xFF four times.
		byte[] temp = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = i * 8;
			temp[i] = (byte) ((num >> offset) & 0xff);
		}

		byte[] data = new byte[5];
		data[0] = 0x04; // len
		data[1] = temp[0];
		data[2] = temp[1];
		data[3] = temp[2];
		data[4] = temp[3];

		boolean result;
		result = writeValue(FobProfile.CONFIG_SERVICE, FobProfile.CONFIG_VALUE_M, data, true);

		return result;
	}

	public void readConfigValueM() {
		readValue(FobProfile.CONFIG_SERVICE, FobProfile.CONFIG_VALUE_M);
	}

	public void readConfigValueN() {
		// Reads the config notification characteristic that setConfigNotification toggles.
		readValue(FobProfile.CONFIG_SERVICE, FobProfile.CONFIG_NOTIFICATION);
	}

	public void setConfigNotification(boolean enable) {
		BleManager.getInstance().setNotification(this, FobProfile.CONFIG_SERVICE, FobProfile.CONFIG_NOTIFICATION, enable);
	}

	public boolean sendReset() {
		// Two-byte frame of length 1 then CMD_RESET; like powerOff, it passes true to writeValue.
		byte data[] = new byte[2];
		data[0] = 0x01;
		data[1] = FobProfile.CMD_RESET;
		boolean result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, data, true);

		return result;
	}

	/**
	 * 写寄存器A
	 * 
	 * @param addr 寄存器地址
	 * @param value 值
	 * @return boolean 写入成功返回true，否则返回false
	 */
	public boolean writeRegisterA(int addr, byte value) {
		boolean result = false;

		byte[] data = new byte[5];
		data[0] = 0x04;
		data[1] = FobProfile.CMD_WRITE_REGISTER_A;
		// The address goes little-endian in two bytes and bits above 16 are dropped, so 0x1234
		// gives 0x34, 0x12.
		data[2] = (byte) (addr & 0xff);
		data[3] = (byte) ((addr >> 8) & 0xff);
		data[4] = value;

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, data, false);

		return result;
	}

	 /**
	 * 写寄存器B
	 *
	 * @param addr 寄存器地址
	 * @param value 值
	 * @return boolean 写入成功返回true，否则返回false
	 */
	public boolean writeRegisterB(int addr, byte value) {
		boolean result = false;

		byte[] data = new byte[5];
		data[0] = 0x04;
		data[1] = FobProfile.CMD_WRITE_REGISTER_B;
		// Same frame as writeRegisterA except for the command type.
		data[2] = (byte) (addr & 0xff);
		data[3] = (byte) ((addr >> 8) & 0xff);
		data[4] = value;

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, data, false);

		return result;
	}

	/**
	 * 写超时时长
	 *
	 * @param second 超时时长。单位：秒
	 * @return boolean 写入成功返回true，否则返回false
	 */
	public boolean writeTimeout(int second) {
		boolean result = false;
		// Index 1 holds type 7 and seconds go little-endian at indexes 3 and 4, with the other
		// bytes left 0. So 300 s gives 0x2C, 0x01, and values over 65535 lose their high bits.
		byte[] value = new byte[]{0x06, 0x07, 0, 0, 0, 0, 0};
		value[3] = (byte)(second & 0xff);
		value[4] = (byte)((second >> 8) & 0xff);

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, value, false);

		return result;
	}

	/**
	 * The loss delay in milliseconds, written to the fob in whole seconds.
	 */
	public boolean setLossDelay(int ms) {
		// Integer division truncates, so 2500 ms writes 2 s and anything under 1000 ms writes 0.
		// setAlarmDelay writes the same timeout frame, so whichever runs last sets the fob's
		// value.
		return writeTimeout(ms / 1000);
	}

	/**
	 * The alarm delay in milliseconds, written to the fob in whole seconds.
	 */
	public boolean setAlarmDelay(int ms) {
		// Same frame and truncation as setLossDelay.
		return writeTimeout(ms / 1000);
	}

	// Link loss alert level: 2 high alert, 0 none.
	public boolean setAlarmOn(boolean on) {
		return writeAlertLevel(on ? (byte) 0x02 : (byte) 0x00);
	}

	public void enableNotifications() {
		setButtonNotification(true);
	}

	public boolean turnOff() {
		return powerOff();
	}

	/**
	 * Writes the immediate alert at the command's level (a DeviceCommand value).
	 */
	public boolean sendCommand(byte command) {
		return immediateAlert(command);
	}
}
