/*
 * Main screen for a connected device: a three-row list of feature switches and an alert that shows
 * while CameraApplication reports no connection. onCreate registers ConnectedEquipmentReceiver for
 * one custom action, runs loadPreferences, which may route to GuideActivity and starts
 * BluetoothLongCheerService when BLE exists, and then builds the list. onStart hands this activity
 * to the application and clears its paused flag; onPause sets it again. onResume posts message 1
 * or 2 to ConnectedEquipmentHandler and starts BleCheckThread. The button handlers open other
 * screens with request code 100, and startTimer/stopTimer manage a one-second
 * ConnectedCountdownTask.
 */
package com.nordeno.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectedEquipmentActivity extends Activity {
	public static final String TAG = "ConnectedEquipmentActivity";
	private int[] icons;
	private String[] titlesTop,titlesDown;
	BluetoothLongCheerService service;
	CameraApplication app;
	static SharedPreferences prefs;
	ImageView rightImage,headerImage;
	TextView alertText;
	RelativeLayout alertLayout;
	ListView listView;
	Handler handler = new ConnectedEquipmentHandler(this);
	/**
	 * Starts at 10, but every stopTimer call, including the one at the start of startTimer, sets
	 * it to 3.
	 */
	int countdown = 10;
	boolean bleSupported;
	boolean firstEnter;
	boolean paused;
	ComponentName topComponent;
	Timer timer = null;
	
	/**
	 * 接收来自BLE库的广播接收器
	 */
	private final BroadcastReceiver receiver = new ConnectedEquipmentReceiver(this);
	boolean stopped = false;
	int tickCount = 0;
	int retryCount = 0;
	int failCount = 0;
	TimerTask timerTask = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.connected_equipment);
		registerReceiver(receiver, createFilter());
		activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		// loadPreferences assigns app, which the getCheerService call below needs; onStart has not
		// run yet at this point.
		loadPreferences();
		initViews();
		com.quanolin.vtble.VtLog.log(TAG, "oncreateConnectedEquipmentactivity");
		service = app.getCheerService();
	}

	private IntentFilter createFilter() {
		IntentFilter vtFilter = new IntentFilter();
		// Only broadcasts carrying exactly this action string reach the receiver.
		vtFilter.addAction("com.acme.sample.app.receiver");
		return vtFilter;
	}
	
	private void startTimer() {
		// A cancelled Timer or TimerTask cannot be scheduled again. stopTimer cancels both and
		// nulls them, so the two null checks below always build fresh objects.
		stopTimer();
		if(timer==null) timer = new Timer();
		if(timerTask==null) timerTask = new ConnectedCountdownTask(this);
		// First tick after 1000 ms, then one every 1000 ms, run on the Timer's own background
		// thread.
		if(timer!=null && timerTask!=null) timer.schedule(timerTask, 1000l, 1000l);
	}
	
	final void stopTimer() {
		if(timer!=null) {
			timer.cancel();
			timer=null;
		}
		if(timerTask !=null) {
			timerTask.cancel();
			timerTask = null;
		}
		// Besides cancelling, stopping resets the countdown and marks the activity stopped.
		countdown = 3;
		stopped = true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		System.out.println("宽度"+width+"高度"+height);
		// The application context is cast to CameraApplication here; setContext passes it the
		// activity now on screen.
		app = (CameraApplication) getApplicationContext();
		app.setContext(this);
		app.setPaused(false);

	}

	ActivityManager activityManager;

	@Override
	protected void onResume() {
		super.onResume();

		// Message 1 is sent when app.getConnected() is true and message 2 when it is false; initViews uses
		// the same check to hide or show the disconnected alert.
		if(!app.getConnected()){
			Message msg = handler.obtainMessage();
			msg.what  = 2 ;
			handler.sendMessage(msg);
		}else{

			Message msg = handler.obtainMessage();
			msg.what  = 1 ;
			handler.sendMessage(msg);
		}
		
		// Each resume starts a new check thread that looks at the adapter two seconds later.
		new BleCheckThread().start();

		if(app.getConnected()){


			// The static flag is always set to the opposite of app.getConnected().
			CameraApplication.setGlobalFlag(false);

		}else{
			CameraApplication.setGlobalFlag(true);


		}
		// The application's oad status is reset to 0 on every resume.
		app.setOadStatus(0);


		if(app.isUpdating()){

			// The updating flag is cleared before VersionUpdateActivity is launched, so the next
			// resume does not launch it again.
			app.setUpdating(false);
			Intent i = new Intent();
			i.setClass(ConnectedEquipmentActivity.this, VersionUpdateActivity.class);
			startActivity(i);
		}

	}

	@Override
	protected void onRestart() {
		
		// Reloading on restart can route to GuideActivity again and start the service again.
		loadPreferences();
		super.onRestart();
	}
	@Override
	protected void onDestroy(){
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		paused = false;
		
		app = (CameraApplication) getApplicationContext();
		app.setPaused(true);
	}


	/**
	 * Stores the result in bleSupported; loadPreferences runs its own BLE feature check instead.
	 */
	public void checkBleSupport() {
		// is BLE supported?
		bleSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public void loadPreferences() {
		app = (CameraApplication) getApplicationContext();

		boolean hasBleFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);


		// Mode 0 is MODE_PRIVATE, and every method here uses this same file, named after the
		// package. first_enter defaults to true, so a fresh install is sent to GuideActivity.
		prefs = getSharedPreferences(getPackageName(), 0);
		firstEnter = prefs.getBoolean("first_enter", true);
		boolean unpairclick=prefs.getBoolean("unpair_click", false);
		boolean pairclick=prefs.getBoolean("pair_click", false);

		app = (CameraApplication) getApplicationContext();
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {

			mBluetoothAdapter.isEnabled();
		
		}
		
		// Several flags can each launch GuideActivity; firstEnter and pairclick start it once
		// between them.
		if(unpairclick){
			Intent i=new Intent();
			i.setClass(ConnectedEquipmentActivity.this, GuideActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		
		if(firstEnter){
			Intent i =new Intent();
			i.setClass(getApplicationContext(), GuideActivity.class);
			startActivity(i);
			// finish() does not end this method or onCreate. With first_enter true and BLE
			// present, GuideActivity is started, the service is still started below, and initViews
			// still runs.
			finish();

		}
		
		else if(pairclick){
			Intent i =new Intent();
			i.setClass(getApplicationContext(), GuideActivity.class);
			startActivity(i);
			finish();
		}
		
		// Calling startService on a service that is already running only delivers another start
		// command to it.
		if(hasBleFeature)
			startService(new Intent(this, BluetoothLongCheerService.class));

	}

	/**
	 *设备通知开关
	 */
	public void Callclick(View v){
		app = (CameraApplication) getApplicationContext();
		// Clears the moved-to-back flag that onKeyDown sets.
		app.setMovedToBack(false);
		prefs = getSharedPreferences(getPackageName(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		// calling is written true even when the device is not connected and no screen opens.
		editor.putBoolean("calling", true);
		editor.commit();

		if(app.getConnected()){
			Intent i = new Intent();
			i.setClass(ConnectedEquipmentActivity.this, LossActivity.class);
			i.putExtra("calling", 3);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(i, 100);
		}
	}

	/**
	 *点击照相按钮
	 */
	public void Camera(View v){
		Intent i=new Intent();
		i.setClass(this, com.velvevex.android.camera.activities.Camera.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 100);
	}

	/**
	 *断开设备跳转
	 */
	public void onaction(View v){
		Intent i =new Intent();
		i.setClass(this, DisconnectedActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 100);
	}

	/**
	 *取消配置按钮响应
	 */
	public void Onupair(View v){
		app = (CameraApplication) getApplicationContext();
		prefs = getSharedPreferences(getPackageName(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		// loadPreferences reads unpair_click on a later create or restart and then opens
		// GuideActivity.
		editor.putBoolean("unpair_click", true);
		editor.commit();
		Intent i =new Intent();
		i.setClass(ConnectedEquipmentActivity.this, UnpairActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 100);
	}


	public void initViews(){



		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.getBondedDevices();
		}

		alertText = (TextView) findViewById(R.id.disconnected_alert);

		app = (CameraApplication) getApplicationContext();

		app.getConnected();


		alertLayout = (RelativeLayout) findViewById(R.id.alert_layout);

		// Same test onResume uses to choose message 2 over message 1.
		if (!app.getConnected()) {
			alertText.setText(R.string.disconnected_connecting);

			alertLayout.setVisibility(View.VISIBLE);

		}
		else {

			alertLayout.setVisibility(View.GONE);

		}


		listView =(ListView) findViewById(R.id.connected_listview);
		
		// The three arrays are matched by index: 0 anti-loss, 1 find my phone, 2 SMS. getView's
		// index branches rely on this order, and getCount takes the row count from titlesTop.
		icons = new int[] {R.drawable.anti_loss,R.drawable.find_my_phone_,R.drawable.sms};

		titlesTop = new String[]{
				getResources().getString(R.string.list_item_one_top),
				getResources().getString(R.string.list_item_three_top),
				getResources().getString(R.string.sms_top)};
		titlesDown = new String[]{
				getResources().getString(R.string.list_item_one_down),
				getResources().getString(R.string.list_item_three_down),
				getResources().getString(R.string.sms_down)};
		ConnectedListAdapter adapter = new ConnectedListAdapter();
		listView.setAdapter(adapter);

	}

	public void setting_click(View v){
		Intent i =new Intent();
		i.setClass(this, SettingActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the whole task to the background instead of finishing, and returns true
			// so the default back handling does not run.
			moveTaskToBack(true);
			app.setMovedToBack(true);
		} else {
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				moveTaskToBack(true);
				app.setMovedToBack(true);
			}
			// Every key other than back returns false, so its default handling still runs.
			handled = false;
		}
		return handled;
	}

	class ConnectedListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titlesTop.length;
		}

		@Override
		public Object getItem(int index) {
			// Returns the row's icon resource id, boxed as an Integer.
			return icons[index];
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View v, ViewGroup parent) {

			// A recycled row view is reused and only a missing one is inflated, so every field
			// below must be set on each call.
			if (v == null) {

				LayoutInflater li = LayoutInflater.from(ConnectedEquipmentActivity.this);
				v = li.inflate(R.layout.connected_list_item, null);
			}


			// The field is overwritten for each row bound, so afterwards it holds the image of the
			// last row drawn.
			rightImage = (ImageView) v.findViewById(R.id.connected_list_image);

			rightImage.setImageResource(icons[index]);
			TextView titleTopView = (TextView) v.findViewById(R.id.connected_texttop);
			Typeface lightTypeface=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"); 
			titleTopView.setTypeface(lightTypeface);
			// This call replaces the asset typeface set just before, so titles show the default
			// bold face.
			titleTopView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  

			titleTopView.setText(titlesTop[index]);
			TextView titleBottomView = (TextView) v.findViewById(R.id.connected_textdown);

			titleBottomView.setText(titlesDown[index]);

			prefs = getSharedPreferences(getPackageName(), 0);
			// Defaults when no value is stored: loss off, find on, SMS on.
			boolean lossSwitchStateValue = prefs.getBoolean("loss_state", false);

			prefs.getBoolean("take_state", true);
			boolean find = prefs.getBoolean("find_state", true);
			boolean sms = prefs.getBoolean("sms_state", true);

			ImageView switchIcon = (ImageView) v.findViewById(R.id.connected_image_right);


			// An open switch gets an Off listener and a closed one gets an On listener. Example:
			// with no sms_state stored the default is true, so row 2 shows the open icon with
			// SmsOffToggleListener.
			if (index == 0){ 

				if (lossSwitchStateValue) {
					switchIcon.setImageResource(R.drawable.open);
					// Here this is the adapter, not the activity.
					switchIcon.setOnClickListener(new LossOffToggleListener(this,switchIcon));
				} else {
					switchIcon.setImageResource(R.drawable.close);
					switchIcon.setOnClickListener(new LossOnToggleListener(this,switchIcon));
				}
			} 
			else if(index == 1){
				if (!find) {
					switchIcon.setImageResource(R.drawable.close);
					switchIcon.setOnClickListener(new FindOnToggleListener(this, switchIcon));
				} else {
					switchIcon.setImageResource(R.drawable.open);
					switchIcon.setOnClickListener(new FindOffToggleListener(this, switchIcon));
				}


			}else if (index==2){
				if (!sms) {
					switchIcon.setImageResource(R.drawable.close);
					switchIcon.setOnClickListener(new SmsOnToggleListener(this, switchIcon));
				} else {
					switchIcon.setImageResource(R.drawable.open);
					switchIcon.setOnClickListener(new SmsOffToggleListener(this, switchIcon));
				}
			}

			return v;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	class CheerThread extends Thread {
		public void run() {
			super.run();
			try {
				sleep(2000);
				// After two seconds, writes value 0 to register B index 0 on the application's BLE
				// device.
				app.getBleDevice().writeRegisterB(0, (byte)0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	class BleCheckThread extends Thread {
		public void run() {
			super.run();
			try {
				sleep(2000);
				ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// The top activity of the most recent task is compared by full class name against
				// this class, so the check passes only while this screen is in front.
				ComponentName topActivity = manager.getRunningTasks(1).get(0).topActivity;
				BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
				if(!mAdapter.isEnabled() && topActivity.getClassName().equals("com.nordeno.control.ConnectedEquipmentActivity")) {
					// Same message 2 that onResume posts when disconnected.
					final Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
					prefs = getSharedPreferences(getPackageName(), 0);
					SharedPreferences.Editor editor = prefs.edit();
							// Records under connected_checkblue that CheckBlueTooth was opened
							// from this activity.
							editor.putString("connected_checkblue", "connectedactivity");
							editor.commit();

							Intent i = new Intent();
							i.setClass(ConnectedEquipmentActivity.this, CheckBlueTooth.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(i, 100);

				
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
