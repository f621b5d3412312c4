package com.nordeno.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleManager;
import com.quanolin.vtble.DeviceInfo;
import com.quanolin.vtble.FirmwareUpdater;
import com.quanolin.vtble.VtLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Firmware update over the air: offers the image the app ships (message 9), puts the fob into OAD
 * mode, searches the OAD device once the fob has left (message 11) and, once it is connected
 * (message 10), sends it the image through OadDownloadCallback.
 */
public class VersionUpdateActivity extends Activity {
	public static final String TAG = "VersionUpdateActivity";
	/**
	 * Version of the image in assets, named by VersionUpdateReceiver's rule: VTag_V1Cb0002modify.bin.
	 */
	static final int LATEST_VERSION = 1010002;
	private static final int SCAN_SECONDS = 20;

	Handler handler = new VersionUpdateHandler(this);
	private final BroadcastReceiver receiver = new VersionUpdateReceiver(this);
	/** The application: its update flag and OAD status. */
	CameraApplication app;
	View downloadLayout, tipLayout, retryLayout, statusLayout, updatingView, successView;
	ProgressBar progressBar;
	ImageView popupImage;
	TextView titleText, messageText;
	int progress;
	int currentVersion;
	int latestVersion = LATEST_VERSION;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update);
		app = (CameraApplication) getApplicationContext();
		titleText = (TextView) findViewById(R.id.update_top_text);
		popupImage = (ImageView) findViewById(R.id.update_image);
		messageText = (TextView) findViewById(R.id.update_down_text);
		tipLayout = findViewById(R.id.check_version_update);
		downloadLayout = findViewById(R.id.update_discover_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		updatingView = findViewById(R.id.textdownloding);
		statusLayout = findViewById(R.id.update_cut_line);
		successView = findViewById(R.id.version_confirm);
		retryLayout = findViewById(R.id.version_recover);
		// Registered before the broadcast below, so this screen's own message 9 reaches it.
		registerReceiver(receiver, new IntentFilter("com.acme.sample.app.receiver"));
		// The screen offers the download as soon as it opens.
		Intent intent = new Intent("com.acme.sample.app.receiver");
		intent.putExtra("com.acme.tag.message", 9);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Install: the fob is reset into OAD mode (status 1); once it has left, message 11 follows.
	 */
	public void onConfirm(View v) {
		downloadLayout.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
		// Non-zero status is set before the reset, so the service does not raise the disconnected
		// alert when the fob leaves.
		app.setOadStatus(1);
		// getBleDevice is the fob set in onMultiKeyDeviceReady.
		app.getBleDevice().sendReset();
	}

	public void onConcle(View v) {
		finish();
	}

	/**
	 * After a failure the OAD device is searched for again.
	 */
	public void onRetry(View v) {
		onOadDisconnected();
	}

	/**
	 * The fob has left for OAD mode: the OAD device (protocol 2) is searched for; the service
	 * connects it when found.
	 */
	void onOadDisconnected() {
		ArrayList<DeviceInfo> filters = new ArrayList<DeviceInfo>();
		// PROTOCOL_OTA finds the fob in update mode, not its standard form.
		filters.add(new DeviceInfo(DeviceInfo.PROTOCOL_OTA, DeviceInfo.TYPE_VTAG, (byte) 0, (byte) -1));
		BleManager.getInstance().startScan(SCAN_SECONDS, filters);
	}

	int readCurrentVersion() {
		return parseVersion(app.getFirmwareVersion());
	}

	/**
	 * The digits of the fob's firmware revision text: "1.01.0001" gives 1010001.
	 */
	static int parseVersion(String firmwareVersion) {
		// Only the digits are kept: "v1.2" gives 12. Text without digits throws
		// NumberFormatException.
		return Integer.parseInt(firmwareVersion.replaceAll("[^0-9]", ""));
	}

	/**
	 * The newer of the fob's version and the shipped one; only the shipped image is in assets.
	 */
	int getImageVersion(int current, int latest) {
		// With a fob at 1010001 and LATEST_VERSION 1010002 this returns 1010002.
		return Math.max(current, latest);
	}

	/**
	 * Reads the image from assets and starts the OAD device (status 8, configuring); the image is
	 * written once the device calls onStart. An image that cannot be read shows the failure view.
	 */
	void loadImage(String imageName) {
		byte[] image;
		try {
			InputStream in = getAssets().open(imageName);
			image = new byte[in.available()];
			in.read(image);
			in.close();
		} catch (IOException e) {
			VtLog.error(TAG, "cannot load " + imageName);
			Message msg = handler.obtainMessage();
			// Message 4 makes the handler show the failure view.
			msg.what = 4;
			handler.sendMessage(msg);
			return;
		}
		// The handle is the one onOadDeviceReady stored, so it must be the OAD device by now.
		FirmwareUpdater device = (FirmwareUpdater) app.getDeviceHandle();
		// The listener is set before start, so the device's onStart call is not missed.
		device.setListener(new OadDownloadCallback(this, device, image));
		app.setOadStatus(8);
		device.start();
	}
}
