/*
 * Full-display screen that closes when Onaction runs. Like ConnectedEquipmentActivity, it clears
 * the application's paused flag in onStart and sets it in onPause, so the flag follows whichever
 * of these screens is visible.
 */
package com.nordeno.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;

public class DisconnectedActivity extends Activity {
	CameraApplication app;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disconnected);
		
		
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		p.height = d.getHeight();
	}


	public void Onaction(View v){
		finish();
	}
	@Override
	protected void onStart() {
		super.onStart();
		app = (CameraApplication) getApplicationContext();
		app.setPaused(false);

	}


	@Override
	protected void onPause() {
		super.onPause();
		app = (CameraApplication) getApplicationContext();
		app.setPaused(true);
	}
}
