/*
 * A static help page that keeps the application's paused flag in step with whether it is showing
 * and closes on back.
 */
package com.nordeno.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
	}

	public void onback(View v) {
		finish();
	}

	CameraApplication app;

	@Override
	protected void onStart() {
		super.onStart();
		app = ((CameraApplication) this.getApplicationContext());
		// app is set here, so the home-key branch below can use it.
		app.setPaused(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app = ((CameraApplication) this.getApplicationContext());
		app.setPaused(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:
			moveTaskToBack(true);
			// LossActivity.stopAndExit reads this flag to move its task back instead of finishing.
			app.setMovedToBack(true);

			break;
		case KeyEvent.KEYCODE_BACK:
			finish();

			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
