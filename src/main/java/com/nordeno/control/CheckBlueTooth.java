/*
 * Screen that asks the user to turn Bluetooth on. It sizes its window to the display and spins a
 * search image for ten turns, with BlueToothAnimationListener attached to that animation. onUnpair
 * either requests that the default adapter be enabled and posts message 3 to
 * CheckBlueToothHandler, or, once enableFailed is set, opens the system Bluetooth settings.
 * onConcle just closes the screen.
 */
package com.nordeno.control;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prestigio.multikey.control.R;

public class CheckBlueTooth extends Activity {

	ImageView searchImage;
	TextView titleText, hintText;
	boolean enableFailed = false;
	Button checkButton;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * The handler is built with this activity, so messages posted here reach code that can reach
	 * the activity's views and flags.
	 */
	Handler handler = new CheckBlueToothHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkbluetooth);

		searchImage = (ImageView) findViewById(R.id.smal_search);
		titleText = (TextView) findViewById(R.id.checkbluetoothtop);
		hintText = (TextView) findViewById(R.id.smal_down);
		checkButton = (Button) findViewById(R.id.checkbtn);

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		// The display's full width and height are written into the window's current attributes
		// object.
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		p.height = d.getHeight();

	}

	public void onUnpair(View view) {
		// enableFailed is only read here, so this branch decides between enabling the adapter and
		// opening settings.
		if (enableFailed == false) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			bluetoothAdapter.enable();
			Message msg = handler.obtainMessage();
			// BluetoothAdapter.enable() only starts turning the radio on and returns at once, so
			// the follow-up is left to the handler message rather than done inline.
			msg.what = 3;
			handler.sendMessage(msg);

		} else if (enableFailed == true) {
			Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(intent);
		}

	}

	public void onConcle(View view) {

		finish();

	}

	public void startRotation() {

		// The sweep is 0.2 to 3600 degrees over 5000 ms about the image centre; with the linear
		// interpolator that is a steady 720 degrees per second, ten full turns.
		RotateAnimation searchAnimation = new RotateAnimation(0.2f, 3600f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		searchAnimation.setInterpolator(new LinearInterpolator());
		searchAnimation.setDuration(5000);
		searchImage.startAnimation(searchAnimation);
		searchAnimation.setAnimationListener(new BlueToothAnimationListener(
				CheckBlueTooth.this));

	}

}
