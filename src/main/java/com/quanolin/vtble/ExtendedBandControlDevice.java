/*
 * Builds the same mode and pattern frames as BandControlDevice, but does not mark itself paired,
 * and adds sendDualMode for two action records. Each send writes one frame to the command
 * characteristic and returns writeValue's result.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

public class ExtendedBandControlDevice extends BleDevice {

	private static final String TAG = ExtendedBandControlDevice.class.getSimpleName();

	public ExtendedBandControlDevice(BluetoothDevice device, Context context) {
		super(device, context);

	}

	public ExtendedBandControlDevice(Context context) {
		super(context);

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
		command[0] = 0x04;// len
		command[1] = 0x08;// type
		command[2] = mode;// data1
		// 0x64 is 100, and byte 4 is left zero inside the length of 4.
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

		// The frame is 17 bytes, and byte 0 counts the 16 after it. Each record's length byte
		// counts the bytes that follow it, so the two action records end in 0x00 and 0x01.
		byte[] command = new byte[17];
		command[0] = 0x10;// len
		command[1] = FobProfile.CMD_PATTERN;// type

		command[2] = 0x04;// len
		command[3] = FobProfile.RECORD_PATTERN;
		command[4] = pattern;
		command[5] = pattern;
		command[6] = pattern;

		int minInterval = 100;
		command[7] = 0x04;// len
		command[8] = FobProfile.RECORD_ACTION;
		command[9] = pattern;
		command[10] = (byte) minInterval;

		command[11] = 0x00;
		command[12] = 0x04;// len
		command[13] = FobProfile.RECORD_ACTION;
		command[14] = pattern;
		command[15] = (byte) minInterval;

		command[16] = 0x01;

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, command, false);

		return result;
	}

	// 回到00模式
	public void resetDelayed() {
		// new Handler() binds to the calling thread's Looper, so call this from a thread that has
		// one.
		new Handler().postDelayed(new ExtendedBandControlDelayTask(this), 150);
	}

	/**
	 * 命令操作手环，更新手环状态
	 * 
	 * @param hasA
	 *            true有A动作，false没有A动作
	 * @param aMode
	 *            A动作的模式
	 * @param hasB
	 *            未使用
	 * @param bMode
	 *            B动作的模式
	 */
	public boolean sendDualMode(boolean hasA, byte aMode, boolean hasB, byte bMode)
	{
		boolean result = false;

		// Byte 0 is 11 for the 11 bytes after it. The A record ends 0x00 when hasA is true and
		// 0x80 when it is false, and the B record always ends 0x01.
		byte[] command = new byte[]
		{
				0x0B,// len
				FobProfile.CMD_PATTERN, // 消息类型

				0x04,// len
				FobProfile.RECORD_ACTION,
				aMode,
				0x64,

				(byte) (hasA? 0x00 :0x80),

				0x04,// len
				FobProfile.RECORD_ACTION,
				bMode,
				0x64,
				(0x01)
		};

		result = writeValue(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND, command, false);

		return result;
	}
}
