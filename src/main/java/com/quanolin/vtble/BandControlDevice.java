/*
 * Builds command frames for a band, each led by a byte counting the bytes after it, and writes
 * them to the command characteristic. resetDelayed returns the band to mode 0 after 150 ms.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

/**
 * Marks itself paired on construction. All commands go to the command service.
 */
public class BandControlDevice extends BleDevice {

	private static final String TAG = BandControlDevice.class.getSimpleName();

	public BandControlDevice(BluetoothDevice device, Context context) {
		super(device, context);

		setPaired(true);
	}

	public BandControlDevice(Context context) {
		super(context);

		setPaired(true);
	}

	/**
	 * 命令操作手环，更新手环状态
	 * 
	 * @param mode
	 *            模式
	 */
	public boolean sendMode(byte mode) {
		boolean result = false;

		byte[] command = new byte[5];
		// Length 4 covers bytes 1-4; 0x64 is 100 and byte 4 stays zero.
		command[0] = 0x04;
		command[1] = 0x08;
		command[2] = mode;
		command[3] = 0x64;

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, command, false);

		return result;
	}

	/**
	 * 模式更新后，发送此模式
	 * 
	 * @param pattern
	 *            模式
	 */
	public boolean sendPattern(byte pattern) {
		boolean result = false;

		byte[] command = new byte[17];
		// Byte 0 is 16 for the 16 bytes after it. Each record of length 4 counts its next 4 bytes,
		// so the two action records end in 0x00 and 0x01.
		command[0] = 0x10;
		command[1] = FobProfile.CMD_PATTERN;

		command[2] = 0x04;
		command[3] = FobProfile.RECORD_PATTERN;
		command[4] = pattern;
		command[5] = pattern;
		command[6] = pattern;

		int minInterval = 100;
		command[7] = 0x04;
		command[8] = FobProfile.RECORD_ACTION;
		command[9] = pattern;
		command[10] = (byte) minInterval;

		command[11] = 0x00;
		command[12] = 0x04;
		command[13] = FobProfile.RECORD_ACTION;
		command[14] = pattern;
		command[15] = (byte) minInterval;

		command[16] = 0x01;

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, command, false);

		return result;
	}

	// 回到00模式
	public void resetDelayed() {
		// Call from a thread with a Looper, such as the main thread, because new Handler() binds
		// to it.
		new Handler().postDelayed(new BandControlDelayTask(this), 150);
	}
}
