/*
 * Shows a list of Bluetooth LE devices and lets the user unpair or forget the stored key. onCreate
 * starts and binds the background service, registers a broadcast receiver and wires helper objects
 * (handler, receiver, service connection, item-click listener). Each helper is built with this
 * activity so it can reach its fields. The adapter is given deviceList itself, the same list
 * object this activity holds. Scan start and stop are requested by broadcasting codes 7 and 8, and
 * onDestroy undoes the receiver registration and binding made in onCreate.
 */
package com.nordeno.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.BleManager;

import java.util.ArrayList;
import java.util.List;

public class EquipmentListActivity extends Activity {
	/**
	 * Tag.
	 */
	public static final String TAG = "EquipmentActivity";
	/**
	 * The message action string.
	 */
	public static final String MESSAGE_RECEIVER_ACTION = "com.quanolin.multikey.receiver";
	/**
	 * The extra key.
	 */
	public static final String MESSAGE_EXTRA_KEY = "com.quanolin.multikey.message";
	/**
	 * Message codes.
	 */
	public static final int STATE_NONE = 0;
	/**
	 * Codes 7 and 8 are the values sendStartCommand and sendStopCommand put under
	 * MESSAGE_EXTRA_KEY.
	 */
	public static final int STATE_SEARCHING = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;
	public static final int STATE_FIVE = 5;
	public static final int STATE_SIX = 6;
	public static final int STATE_SCAN_START = 7;
	public static final int STATE_SCAN_STOP = 8;

	/**
	 * The key for address.
	 */
	public static final String EXTRA_ADDRESS = "address";
	/**
	 * The key for key.
	 */
	public static final String EXTRA_KEY = "key";
	/**
	 * The text view for alert when no key was searched.
	 */
	TextView noSearchAlertText;
	/**
	 * The buttons on the no search alert window.
	 */
	Button noSearchCancelButton, noSearchRetryButton;
	/**
	 * The cancel button for the loading view.
	 */
	Button searchLoadingCancelButton;
	/**
	 * The image for ring for the loading view.
	 */
	ImageView searchLoadingImage;
	/**
	 * The list view for the equipment.
	 */
	ListView equipmentList;
	/**
	 * The adapter for the list.
	 */
	EquipmentAdapter adapter;
	/**
	 * The devices shown in the list.
	 */
	List<BleDevice> deviceList = new ArrayList<BleDevice>();
	/**
	 * Is active.
	 */
	boolean started = false;
	/**
	 * BluetoothService.
	 */
	public BluetoothLongCheerService service;

	/**
	 * BleDevice.
	 */
	BleDevice device;
	/**
	 * BleManager.
	 */
	BleManager manager;

	TextView noSearchBlock;
	ImageView loadingIcon;
	/**
	 * The image that shown when no key was searched.
	 */
	ImageView noSearchImage;
	/**
	 * The divider lines.
	 */
	View noSearchCutLine, cutLineList;
	/**
	 * The text view for searching loading.
	 */
	TextView searchLoadingText;
	/**
	 * Service connection.
	 */
	ServiceConnection serviceConnection = new EquipmentServiceConnection(this);
	CameraApplication app;
	/**
	 * Receive broadcast.
	 */
	private final BroadcastReceiver receiver = new EquipmentMessageReceiver(
			this);

	/**
	 * Handler.
	 */
	Handler handler = new EquipmentHandler(this);

	String[] labels;
	int pendingState = 0;
	SharedPreferences preferences;

	AdapterView.OnItemClickListener itemClickListener = new EquipmentItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipmet);

		// Starting the service before binding keeps it running on its own, not only while this
		// binding lasts; BIND_AUTO_CREATE below would otherwise create it just for the bind.
		startService(new Intent(EquipmentListActivity.this,
				BluetoothLongCheerService.class));
		initViews();

		registerReceiver(receiver, createReceiverFilter());
		Intent serviceIntent = new Intent(
				"com.quanolin.bluetoothlongcheer.service");
		// setPackage makes the action-based intent resolve only to a service inside this app's
		// package; the isservice extra travels with the bind request.
		serviceIntent.setPackage(getPackageName());
		serviceIntent.putExtra("isservice", true);
		bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);

		// The adapter holds the same deviceList object kept in the field, and item clicks go to
		// the listener built with this activity.
		equipmentList = (ListView) this.findViewById(R.id.equipment_listview);
		adapter = new EquipmentAdapter(this, R.layout.equipment_list_item,
				deviceList);
		equipmentList.setAdapter(adapter);
		equipmentList.setOnItemClickListener(itemClickListener);

		// Copies the full display width and height into the window's layout attributes so the
		// window spans the screen.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = display.getWidth();
		p.height = display.getHeight();
		app = ((CameraApplication) this.getApplicationContext());

	}

	// 创建广播接收过滤器
	private IntentFilter createReceiverFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.acme.sample.app.receiver");
		return intentFilter;
	}

	/**
	 * 点击unpair,取消连接
	 */
	public void onUnpair(View v) {

		// service must already be set when the button is tapped; after the saved device is
		// restored, message what 3 is handled by EquipmentHandler.
		service.restoreSavedDevice();
		Message msg = handler.obtainMessage();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	public void initViews() {
		String fontFile = "fonts/Roboto-Light.ttf";
		Typeface typeFace = Typeface.createFromAsset(getAssets(), fontFile);
		searchLoadingImage = (ImageView) this
				.findViewById(R.id.search_loding_image);
		noSearchImage = (ImageView) this.findViewById(R.id.nosearch_image);
		cutLineList = findViewById(R.id.cut_line_list);
		noSearchCutLine = findViewById(R.id.no_search_cut_line);
		searchLoadingText = (TextView) this.findViewById(R.id.search_loding);
		noSearchBlock = (TextView) this.findViewById(R.id.no_search_block);
		noSearchAlertText = (TextView) this
				.findViewById(R.id.no_search_alert_text);

		noSearchCancelButton = (Button) this.findViewById(R.id.no_search_cancle);
		noSearchCancelButton.setTypeface(typeFace);
		noSearchRetryButton = (Button) this.findViewById(R.id.no_search_retry);
		noSearchRetryButton.setTypeface(typeFace);
		searchLoadingCancelButton = (Button) this
				.findViewById(R.id.searci_loding_equipment_cancle);
		searchLoadingCancelButton.setTypeface(typeFace);

		searchLoadingText.setVisibility(View.VISIBLE);
		searchLoadingCancelButton.setVisibility(View.VISIBLE);
	}

	public void startSearchAnimation() {
		// Rotating from 0.2 to 14400 degrees is 40 turns; over 60000 ms that is one turn every
		// 1500 ms at constant speed, because the interpolator is linear, pivoting on the image
		// centre.
		RotateAnimation anim = new RotateAnimation(0.2f, 14400.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		anim.setDuration(60000);
		searchLoadingImage.startAnimation(anim);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// started stays true from onStart until onPause.
		started = true;
	}

	public void sendStartCommand() {
		Intent intent = new Intent();
		intent.setAction(MESSAGE_RECEIVER_ACTION);
		// Any receiver registered for MESSAGE_RECEIVER_ACTION reads the code under
		// MESSAGE_EXTRA_KEY.
		intent.putExtra(MESSAGE_EXTRA_KEY, STATE_SCAN_START);
		sendBroadcast(intent);
	}

	public void sendStopCommand() {
		Intent intent = new Intent();
		intent.setAction(MESSAGE_RECEIVER_ACTION);
		intent.putExtra(MESSAGE_EXTRA_KEY, STATE_SCAN_STOP);
		sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		started = false;
		app = ((CameraApplication) this.getApplicationContext());
		app.setPaused(true);
		// Finishing on pause means this screen never stays in the back stack; onDestroy then
		// releases the binding and the receiver.
		finish();
	}

	@Override
	protected void onDestroy() {
		// These pair with the bindService and registerReceiver calls in onCreate.
		unbindService(serviceConnection);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Forgets the current key: it clears the app's device handle and address, drops device from
	 * the manager's history, and clears whatever list getHistoryDevices returns. It then closes
	 * the screen; the size check only skips clearing an empty list.
	 */
	public void Onaction(View view) {
		app = ((CameraApplication) this.getApplicationContext());
		app.setDeviceHandle(null);
		app.setAddress(null);
		manager = BleManager.getInstance();
		manager.removeHistoryDevice(device);
		ArrayList<BleDevice> historyDevices = manager.getHistoryDevices();
		if (historyDevices.size() >= 1) {
			historyDevices.clear();
		}
		finish();
	}
}
