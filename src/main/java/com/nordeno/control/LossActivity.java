/*
 * Full-screen alert shown even over the lock screen for three cases from the launching intent:
 * find phone, phone disconnected and incoming call. handleIntentExtras picks the case, sends the
 * handler a code, animates one set of images and hides the rest. For a call it also sends
 * CALL_RING to the device active for the app's address and starts a one-second timer. Leaving by
 * back, home, pause or the stop button goes through stopAndExit, which switches the device alarm
 * off, stops the service's alarm sound and cancels the timer; it relies on app, which onStart
 * sets.
 */
package com.nordeno.control;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.BleManager;
import com.quanolin.vtble.DeviceCommand;
import com.quanolin.vtble.VtBleDevice;
import com.quanolin.vtble.VtLog;

import java.util.Timer;
import java.util.TimerTask;

public class LossActivity extends Activity {
	/**
	 * 展示多信息key的头部图片
	 */
	ImageView topImage;
	/**
	 * 底部同时展示两个从左侧和右侧进入图片相关的属性
	 */
	ImageView leftBottomImage, rightBottomImage;
	/**
	 * 底部展示单个从下面进入图片相关的属性
	 */
	ImageView bottomImage;
	/**
	 * Tag.
	 */
	public static final String TAG = "LossActivity";

	/**
	 * 底部图片中心区域的出入场动画
	 */
	Animation centerLeftAnimation, centerRightAnimation, bottomOutAnimation,
			bottomEnterAnimation;
	/**
	 * multikey按钮
	 */
	Button actionButton;

	BleDevice equipment;
	/**
	 * Set from the extras in handleIntentExtras; each stays 0 when its key is missing.
	 */
	int findPhoneFlag, phoneDisconnectedFlag, callingFlag;
	CameraApplication app;
	VtBleDevice connectedDevice;
	BleManager manager;

	/**
	 * The target device address.
	 */
	String address;

	/**
	 * Texts on the screen.
	 */
	TextView whiteText, blueText;
	/**
	 * 保存的key.
	 */
	String savedKey;
	/**
	 * 声音管理.
	 */
	AudioManager audioManager;

	/**
	 * 创建广播接收器，接收处理消息
	 */
	private final BroadcastReceiver receiver = new LossMessageReceiver(this);
	/**
	 * 创建一个handler，发送消息
	 */
	Handler handler = new LossHandler(this);

	/**
	 * The timer and its task to calculate the ring time.
	 */
	Timer timer = null;
	TimerTask timerTask = null;

	/**
	 * 倒计时器间隔时间.
	 */
	int countdown = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载loss页面
		setContentView(R.layout.loss_multikey);
		// 以下添加代码用于锁屏显示该activity
		Window window = getWindow();
		// These flags let the window show over the keyguard, dismiss it, turn the screen on and
		// keep it on while the alert is up.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 加载图片按钮

		topImage = (ImageView) findViewById(R.id.stop_bottom_top_enter);
		bottomImage = (ImageView) findViewById(R.id.stop_bottom_enter);
		// 加载左右侧进入底部的动画按钮
		leftBottomImage = (ImageView) findViewById(R.id.loss_bottom_enter_left);
		rightBottomImage = (ImageView) findViewById(R.id.loss_bottom_enter_right);
		whiteText = (TextView) this.findViewById(R.id.loss_mutikey_wirte);
		String fontFile = "fonts/Eurostile LT Bold.ttf";
		Typeface typeFace = Typeface.createFromAsset(getAssets(), fontFile);
		blueText = (TextView) this.findViewById(R.id.loss_multikey_blue);
		// 注册广播接收者
		registerReceiver(receiver, createReceiverFilter());

		CameraApplication application = (CameraApplication) getApplicationContext();
		manager = BleManager.getInstance();
		address = application.getAddress();

		// Runs after the receiver is registered and manager is set, since the call branch looks
		// the device up through manager.
		handleIntentExtras();

	}

	/**
	 * wakeUpAndUnlock():
	 * <p>
	 * 唤醒屏幕并解锁
	 * </p>
	 */
	public void wakeUpAndUnlock(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("LossActivity");
		if (keyguardLock != null) {
			keyguardLock.disableKeyguard();
			keyguardLock.reenableKeyguard();
		}
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "LossActivity");
		wakeLock.acquire();
		wakeLock.release();
		VtLog.log(TAG, "wakeUpAndUnlock");
	}

	/**
	 * 创建广播接收过滤器
	 */
	private IntentFilter createReceiverFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.acme.sample.app.receiver");
		return intentFilter;
	}

	/**
	 * stopAndExit():
	 * <p>
	 * 退到后台或结束界面，关闭设备报警和报警铃声，停止计时器
	 * </p>
	 */
	public void stopAndExit() {
		// app is assigned in onStart, so this needs onStart to have run; the movedToBack flag set
		// by the help screen's home key sends the alert to the back instead of closing it.
		if (app.isMovedToBack()) {
			VtLog.log(TAG, "isback==true");
			moveTaskToBack(true);
		} else {
			finish();
		}
		// Null when no active device matched the app's address in onStart or the call branch.
		if (connectedDevice != null) {
			connectedDevice.sendCommand(DeviceCommand.ALARM_OFF);
		}
		BluetoothLongCheerService service = app.getCheerService();
		if (service != null) {
			service.stopAlarmSound();
		}

		stopRingTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// Home and back both stop the alert the same way.
		case KeyEvent.KEYCODE_HOME:

			stopAndExit();

			break;
		case KeyEvent.KEYCODE_BACK:

			stopAndExit();

			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// 恢复音量并停止
		restoreVolume();
		// stopAndExit may only move the task back; the finish after it closes the alert whenever
		// it is paused.
		stopAndExit();
		finish();
		super.onPause();
	}

	/**
	 * Restore the saved music volume.
	 */
	public void restoreVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int savedVolume = app.getSavedVolume();
		// Sets the music stream back to the volume saved in the app; flags 0 shows no volume UI
		// and plays no sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		System.out.println("current=" + savedVolume);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	// 应用程序启动
	protected void onStart() {
		super.onStart();
		System.out.println("启动了start");
		app = (CameraApplication) getApplicationContext();
		String address = app.getAddress();
		// Looked up on every start so stopAndExit acts on the device currently active for the
		// app's address; the cast assumes the manager returns a VtBleDevice.
		connectedDevice = (VtBleDevice) manager.findActiveDevice(address);

	}

	@Override
	protected void onResume() {

		System.out.println("执行了onresume");
		super.onResume();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("执行了onRestart");
	}

	/**
	 * clearAnimations():
	 * <P>
	 * 清除四个图片上的动画
	 * </p>
	 */
	public void clearAnimations() {
		
		topImage.clearAnimation();
		leftBottomImage.clearAnimation();
		rightBottomImage.clearAnimation();
		bottomImage.clearAnimation();

	}

	/**
	 * handleIntentExtras():
	 * <P>
	 * 根据意图所携带的数据发送消息、播放动画并隐藏其余图片
	 * </p>
	 */
	public void handleIntentExtras() {
		// 获得该意图所携带的数据
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt gives 0 for a missing key, so an absent flag never matches. Cases are
		// tried in order: find_phone 1, then phone_disconcted 2, then calling 3. For example,
		// find_phone 0, phone_disconcted 2 and calling 3 take the disconnect branch, and no ring
		// is sent.
		if (bundle != null) {
			findPhoneFlag = bundle.getInt("find_phone");
			phoneDisconnectedFlag = bundle.getInt("phone_disconcted");
			callingFlag = bundle.getInt("calling");

			if (findPhoneFlag == 1) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				handler.sendMessage(msg);
				playBottomOutAnimation();
				leftBottomImage.setVisibility(View.GONE);
				rightBottomImage.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);

			} else if (phoneDisconnectedFlag == 2) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				// 开启动画
				playSideEnterAnimation();
				bottomImage.setVisibility(View.GONE);
				topImage.setVisibility(View.GONE);

			} else if (callingFlag == 3) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
				playBottomEnterAnimation();
				leftBottomImage.setVisibility(View.GONE);
				rightBottomImage.setVisibility(View.GONE);
				bottomImage.setVisibility(View.GONE);
				app = (CameraApplication) getApplicationContext();
				String address = app.getAddress();
				// Looked up here because this runs during onCreate, before onStart fills
				// connectedDevice; with no active device neither the ring command nor the timer
				// starts.
				connectedDevice=(VtBleDevice) manager.findActiveDevice(address);
				if (connectedDevice != null) {
					connectedDevice.sendCommand(DeviceCommand.CALL_RING);
					startRingTimer();
				}
			}
		}
	}

	/**
	 * Start the ring timer when a phone call income.
	 */
	private void startRingTimer() {
		VtLog.log(TAG, "startRaingTimer");
		// An existing timer and task are reused; the task first runs after 1000 ms and then every
		// 1000 ms.
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new LossCountdownTask(this);
		}
		if (timer != null && timerTask != null)
			timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Stop the ring timer.
	 */
	final void stopRingTimer() {
		// A cancelled Timer cannot schedule again, so both are nulled for startRingTimer to build
		// new ones, and countdown returns to 10.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;

		}
		countdown = 10;
	}

	/**
	 * playSideEnterAnimation():
	 * <p>
	 * 底部左右两个图片分别播放进场动画
	 * </p>
	 */
	public void playSideEnterAnimation() {
		// Left and right images slide in from opposite sides; this is the phone-disconnected case.
		centerLeftAnimation = AnimationUtils.loadAnimation(this,
				R.anim.cneter_left);
		leftBottomImage.startAnimation(centerLeftAnimation);
		centerRightAnimation = AnimationUtils.loadAnimation(this,
				R.anim.center_right);
		rightBottomImage.startAnimation(centerRightAnimation);
	}

	// 底部播放一个出场动画
	public void playBottomOutAnimation() {
		bottomOutAnimation = AnimationUtils
				.loadAnimation(this, R.anim.bottom_out);
		bottomImage.startAnimation(bottomOutAnimation);

	}
	
	//顶部图片播放进场动画
	 
	public void playBottomEnterAnimation() {
		bottomEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_enter);
		topImage.startAnimation(bottomEnterAnimation);
	}
	//停止动画方法
	 
	public void stopanimation(View view)
	{
		stopAndExit();
		// After the alert stops, the calling flag is cleared in the package-named preferences.
		SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		// 清除来电状态
		editor.putBoolean("calling", false);
		editor.commit();
	}
}
