package com.nordeno.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanolin.vtble.TestFob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The start (README): runs the app from the manifest's launcher with Robolectric as its host,
 * prints the screen in front with its texts and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The host's part: Bluetooth LE present and on, the BLE library's service and the app's
		// service bindable.
		new TestFob();
		// TestFob's constructor does its setup. Binding BluetoothLongCheerService returns this
		// service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLongCheerService.class),
				Robolectric.setupService(BluetoothLongCheerService.class).onBind(null));

		// Each activity the app starts comes to the front in turn; the running-task list shows it,
		// as a phone's does.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// One task is reused; its topActivity is updated as each activity starts.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity front = null;
		// Follows the chain of started activities until none is left. The last one built is the
		// screen in front.
		while (intent != null && intent.getComponent() != null) {
			task.topActivity = intent.getComponent();
			// setup runs create, start and resume, so each screen also starts what its onResume
			// starts.
			front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			intent = shadowOf(app).getNextStartedActivity();
		}
		// The app runs on for its first seconds, as on a phone: the main screen checks Bluetooth
		// after two.
		Thread.sleep(2500);
		// Runs whatever the main looper has due, including work posted during the sleep.
		shadowOf(Looper.getMainLooper()).idle();

		View decor = front.getWindow().getDecorView();
		System.out.println("Screen in front: " + front.getClass().getName());
		print(decor);
		// A decor of width or height 0 would make createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// target is relative to the working directory the test runs in.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** Prints the texts on screen, in view order. */
	private static void print(View v) {
		// Skips hidden views and views entirely off screen, together with their children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
