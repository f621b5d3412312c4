package com.nordeno.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prestigio.multikey.control.R;

/**
 * Low battery notice of the fob (message 17), closed by its button.
 */
public class BattertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery);
	}

	/**
	 * The layout's button calls this by name, so it has to stay public and take a View.
	 */
	public void Onaction(View view) {
		finish();
	}
}
