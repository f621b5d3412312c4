package com.nordeno.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prestigio.multikey.control.R;

/**
 * Tells that the phone has no Bluetooth LE; its button closes it.
 */
public class NoEquipmentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_equipmet);
	}

	/**
	 * The layout's button calls this by name, so it has to stay public and take a View.
	 */
	public void Onaction(View v) {
		finish();
	}
}
