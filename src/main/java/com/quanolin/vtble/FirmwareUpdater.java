/*
 * Drives an over-the-air image upload in two phases. start enables notifications on the OAD
 * request characteristic and writes a one-byte request; if that write is accepted,
 * ConfigTimeoutTask writes 0x01 after 1500 ms and calls onStart. beginTransfer, called separately,
 * writes a 12-byte image request. If that is accepted, a repeating timer sends one block per tick
 * through sendNextBlock until completion or abort. Each phase owns a Timer and a task, and
 * stopping a phase nulls both so the next start builds fresh ones, because cancelled ones cannot
 * be scheduled again.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends a firmware image in 16-byte blocks, one per timer tick, after a request write on the OAD
 * service's request characteristic.
 */
public class FirmwareUpdater extends BleDevice {

	private static final String TAG = FirmwareUpdater.class.getSimpleName();
	private static final int REQUEST_TRAILER_LEN = 4;
	private static final int IMAGE_HEADER_LEN = 8;
	private static final int BLOCK_LEN = 16;
	private static final int WORD_LEN = 4;

	private static final int CONFIG_DELAY_MS = 1500;
	private static final int TRANSFER_DELAY_MS = 6000;

	/**
	 * blockIndex and offset are reset together in beginTransfer and advance together, so offset
	 * stays blockIndex * 16.
	 */
	private int blockCount;
	private int blockIndex;
	private int offset;
	private byte[] imageData;
	private int imageSize;
	private FirmwareUpdateListener updateListener;
	/**
	 * Block period in ms. The transfer timer reads it once when it is scheduled, and the
	 * remaining-time estimate reads it every tick.
	 */
	private int interval = 20;

	public FirmwareUpdater(BluetoothDevice device, Context context) {
		super(device, context);
		updateListener = null;
	}

	public FirmwareUpdater(Context context) {
		super(context);
		updateListener = null;
	}

	Timer configTimer;
	TimerTask configTask;

	private void startConfigTimer() {
		if (configTimer == null) {
			configTimer = new Timer();
		}
		if (configTask == null) {
			configTask = new ConfigTimeoutTask(this);
		}

		if (configTimer != null && configTask != null) {
			configTimer.schedule(configTask, CONFIG_DELAY_MS);
		}
	}

	/**
	 * Called from ConfigTimeoutTask.run on the timer thread; Timer.cancel from inside a task lets
	 * that run finish and then ends the thread.
	 */
	final void stopConfigTimer() {
		if (configTimer != null) {
			configTimer.cancel(); // 终止Timer线程
			configTimer = null;
		}
		if (configTask != null) {
			configTask.cancel();
			configTask = null;
		}
	}

	public void setListener(FirmwareUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Returns false, and schedules no retry, if the first request write is refused.
	 */
	public boolean start() {
		setNotification(true);
		return configureProfile();
	}

	private void setNotification(boolean enable) {
		BleManager.getInstance().setNotification(this, FobProfile.OAD_SERVICE, FobProfile.OAD_REQUEST, enable);
	}

	private boolean configureProfile() {
		boolean result;

		VtLog.info(TAG, "configureProfile");
		byte[] command = new byte[1];
		result = writeValue(FobProfile.OAD_SERVICE, FobProfile.OAD_REQUEST, command, false);

		if(result) {
			startConfigTimer();
		}
		return result;
	}

	/**
	 * updateListener must be set before start(), because onStart is called without a null check.
	 */
	final void retryConfigureProfile() {
		boolean result;

		VtLog.info(TAG, "configureProfile2");
		byte[] command = new byte[1];
		command[0] = 0x01;
		result = writeValue(FobProfile.OAD_SERVICE, FobProfile.OAD_REQUEST, command, false);
		if(result) {
			// onStart runs on the config timer thread, and only when this write is accepted.
			updateListener.onStart();
		}
	}

	// 读文件
	private byte[] readFile(String fileName) {

		byte[] buffer = null;
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			buffer = new byte[length];
			fin.read(buffer);

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
			buffer = null;
		}
		return buffer;
	}

	Timer transferTimer;
	TimerTask transferTask;

	private void startTransferTimer() {
		if (transferTimer == null) {
			transferTimer = new Timer();
		}
		if (transferTask == null) {
			transferTask = new BlockTransferTask(this);
		}

		if (transferTimer != null && transferTask != null) {
			// The first tick comes after 6000 ms, then one every interval ms until
			// stopTransferTimer.
			transferTimer.schedule(transferTask, TRANSFER_DELAY_MS, interval);
		}
	}

	private void stopTransferTimer() {
		if (transferTimer != null) {
			transferTimer.cancel(); // 终止Timer线程
			transferTimer = null;
		}
		if (transferTask != null) {
			transferTask.cancel();
			transferTask = null;
		}
	}

	final void sendNextBlock() {
		// A disconnect sets STATUS_DISCONNECTED through GattBroadcastReceiver, and that ends the
		// transfer here with onAbort.
		if (getStatus() != DeviceStatus.STATUS_SERVICE_DISCOVERED) {
			updateListener.onAbort();
			stopTransferTimer();
			return;
		}


		byte[] blockData = new byte[2 + BLOCK_LEN];
		// The block index goes little-endian ahead of the data: block 300 gives 0x2C, 0x01.
		blockData[0] = (byte) (blockIndex & 0xff);
		blockData[1] = (byte) (blockIndex >> 8);

		System.arraycopy(imageData, offset, blockData, 2, BLOCK_LEN);

		VtLog.info(TAG, "Block = " + blockIndex);
		writeValue(FobProfile.OAD_SERVICE, FobProfile.OAD_IMAGE_BLOCK, blockData, false);

		blockIndex++;
		offset += BLOCK_LEN;
		// Completion fires on the tick that sends block blockCount - 1, and stopping the timer
		// prevents any further tick.
		if (blockIndex >= blockCount) {
			VtLog.info(TAG, "Download complete!");
			updateListener.onComplete();
			stopTransferTimer();
		} else {
			// Fraction of blocks sent: 100 of 1100 gives about 0.09.
			float progress = (float) blockIndex / blockCount;
			// One block goes every interval ms. With interval 20, blockCount 1100 and blockIndex
			// 100, this gives 0.02 * 1000 = 20.
			int secondsRemain = (int)((float) interval / 1000 * (blockCount - blockIndex));

			VtLog.info(TAG, "progress = " + progress + " secondsRemain = " + secondsRemain);
			updateListener.onProgress(progress, secondsRemain);
		}
	}

	public void stop() {
		stopTransferTimer();
	}

	/**
	 * Expects the whole image, header included; a null array returns false and writes nothing.
	 * Only an accepted request write resets the counters and starts the block timer.
	 */
	public boolean beginTransfer(byte[] data) {
		imageData = data;
		if (imageData != null) {

			byte[] reqData = new byte[IMAGE_HEADER_LEN + REQUEST_TRAILER_LEN];
			VtLog.info(TAG, "image file head");
			for (int i = 0; i < 20; i++) {
				VtLog.info(TAG, String.format("0x%x", imageData[i]));
			}
			// Request bytes 0-7 are image bytes 4-11, followed by the fixed trailer 12, 0, 0x0F,
			// 0.
			System.arraycopy(imageData, 4, reqData, 0, IMAGE_HEADER_LEN);

			reqData[8] = 12;
			reqData[9] = 0;

			reqData[10] = (byte)0x0F;
			reqData[11] = 0;

			VtLog.info(TAG, "request data");
			for (int i = 0; i < (IMAGE_HEADER_LEN + REQUEST_TRAILER_LEN); i++) {
				VtLog.info(TAG, String.format("0x%x", reqData[i]));
			}

			boolean result;
			result = writeValue(FobProfile.OAD_SERVICE, FobProfile.OAD_REQUEST, reqData, false);
			if (result) {
				// little-endian unsigned length from bytes 2 and 3
				int imageWords = reqData[2] >= 0 ? reqData[2] : 256 + reqData[2];
				// Negative bytes are shifted back into 0-255: bytes 0xF0, 0x03 give 240 + 3 * 256
				// = 1008 words, which is 252 blocks.
				imageWords += (reqData[3] >= 0 ? reqData[3] : 256 + reqData[3]) * 256;

				VtLog.info(TAG, "image head length = " + imageWords);

				// imageWords counts 4-byte words, and a 16-byte block is 4 words. For example, 1024
				// words gives 256 blocks and 4096 bytes.
				blockCount = imageWords / WORD_LEN;
				imageSize = imageWords * WORD_LEN;
				blockIndex = 0;
				offset = 0;
				startTransferTimer();
			}
			return result;
		}

		return false;
	}

	public void setInterval(int ms) {
		interval = ms;
	}

	public int getInterval() {
		return interval;
	}
}
