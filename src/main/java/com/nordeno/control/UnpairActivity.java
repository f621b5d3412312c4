/*
 * Confirmation screen for unpairing the fob. onUnpair and onConcle are the layout's button
 * handlers. The unpair itself runs in UnpairAnimationListener, which uses this activity's fields.
 */
package com.nordeno.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.BleManager;

/**
 * Asks before unpairing: confirming fades the dialog out and UnpairAnimationListener unpairs at
 * the end; cancel leaves.
 */
public class UnpairActivity extends Activity {
	View overlay;
	CameraApplication app;
	BleDevice device;
	BleManager bleManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unpair);
		app = (CameraApplication) getApplicationContext();
		overlay = findViewById(R.id.unpair_background);
	}

	public void onUnpair(View v) {
		Animation animation = new AlphaAnimation(1f, 0f);
		// Alpha goes from 1 to 0 over 300 ms, so the overlay has fully faded before the listener's
		// end callback runs.
		animation.setDuration(300);
		animation.setAnimationListener(new UnpairAnimationListener(this));
		overlay.startAnimation(animation);
	}

	public void onConcle(View v) {
		// Writes unpair_click as false to the preferences file named after the package. The
		// service reads the same file.
		getSharedPreferences(getPackageName(), 0).edit().putBoolean("unpair_click", false).commit();
		finish();
	}
}
