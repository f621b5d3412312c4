/*
 * Shows a camera preview and saves a JPEG each time the shutter button is pressed or a broadcast
 * carrying message 4 arrives while the screen is resumed. onResume opens the preferred camera
 * through CameraHolder and onPause releases it, so the device is held only while the screen is in
 * front. The preview starts once both a camera and a sized surface exist, whichever comes last.
 * The previewing flag makes takePicture ignore further requests until the picture callback has
 * saved the image, shown its thumbnail and restarted the preview.
 */
package com.velvevex.android.camera.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.prestigio.multikey.control.R;
import com.velvevex.android.camera.CameraApplication;
import com.velvevex.android.camera.CameraHardwareException;
import com.velvevex.android.camera.CameraSettings;
import com.velvevex.android.camera.ComboPreferences;
import com.velvevex.android.camera.device.CameraHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The camera screen: a preview, a shutter button and the thumbnail of the last picture. The fob's
 * click (message 4) takes a picture too while the screen is in front.
 */
public class Camera extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "Camera";
	private android.hardware.Camera camera;
	private SurfaceHolder surfaceHolder;
	// The camera takes one picture at a time, and only while it shows the preview.
	private boolean previewing;
	private ImageView thumbnail;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without the extra reads as -1 and, like any value other than 4, is
			// ignored.
			if (intent.getIntExtra("com.acme.tag.message", -1) == 4) {
				takePicture();
			}
		}
	};

	private final android.hardware.Camera.PictureCallback jpegCallback = new android.hardware.Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			// The name is the current date applied to a format string resource, with .jpg added.
			File file = new File(dir, getString(R.string.image_file_name_format, new Date()) + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			} catch (IOException e) {
				Log.e(TAG, "cannot save " + file, e);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 decodes at an eighth of each side; for example, a 3264 by 2448
			// picture gives a 408 by 306 thumbnail.
			options.inSampleSize = 8;
			thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, options));
			// Taking a picture stops the preview.
			camera.startPreview();
			// Setting the flag once the preview runs again lets the next press or message take
			// another picture.
			previewing = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
		thumbnail = (ImageView) findViewById(R.id.review_thumbnail);
		findViewById(R.id.shutter_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location pictures carry; refreshLocation's own rule decides whether a lookup runs.
		((CameraApplication) getApplication()).refreshLocation(false);
		try {
			// The id comes from the preferences, 0 when none was picked; a failed open ends the
			// screen before the receiver is registered.
			camera = CameraHolder.instance().open(CameraSettings.readPreferredCameraId(new ComboPreferences(this)));
		} catch (CameraHardwareException e) {
			Toast.makeText(this, R.string.cannot_connect_camera, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// When the surface was already sized before this resume, the preview starts here;
		// otherwise surfaceChanged starts it.
		if (surfaceHolder != null) {
			startPreview();
		}
		// Registered only after the camera opened, which matches onPause unregistering only while
		// a camera is held.
		registerReceiver(receiver, new IntentFilter("com.acme.sample.app.receiver"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// camera is null when the open in onResume failed, so there is no receiver and no camera
		// to undo.
		if (camera != null) {
			unregisterReceiver(receiver);
			camera.stopPreview();
			previewing = false;
			// Each successful open is matched by this release, which keeps CameraHolder's user
			// count balanced.
			CameraHolder.instance().release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			// A failed display binding is only logged; the preview is started regardless.
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.e(TAG, "cannot show the preview", e);
		}
		camera.startPreview();
		previewing = true;
	}

	private void takePicture() {
		if (!previewing) {
			return;
		}
		// Cleared before capture, so a second press or message during the capture returns at once.
		previewing = false;
		CameraApplication app = (CameraApplication) getApplication();
		// Only a found location (not the 0/0 of none) goes into the picture.
		if (app.latitude != 0 || app.longitude != 0) {
			android.hardware.Camera.Parameters parameters = camera.getParameters();
			parameters.setGpsLatitude(app.latitude);
			parameters.setGpsLongitude(app.longitude);
			camera.setParameters(parameters);
		}
		// The shutter sound follows the app's sound setting, checked for each picture.
		camera.enableShutterSound(app.isSoundEnabled());
		// Only the JPEG callback is given; there is no shutter or raw callback.
		camera.takePicture(null, null, jpegCallback);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Each size or format change restarts the preview on the new holder once a camera is open.
		surfaceHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder keeps onResume from starting a preview on a destroyed surface.
		surfaceHolder = null;
	}
}
