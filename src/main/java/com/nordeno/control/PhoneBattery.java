/*
 * Shows a battery notice that fills the display. The launching intent's extras pick the image and
 * two texts, and the confirm button closes the screen. phone_battery equal to 2 takes precedence
 * over multikey_battery equal to 1; with neither, or with no extras, the layout's own image and
 * texts stay.
 */
package com.nordeno.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;

public class PhoneBattery extends Activity {

	TextView updateText, batteryInfoText;
	ImageView backgroundImage;
	CameraApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery);
		updateText=(TextView)this.findViewById(R.id.update);
		batteryInfoText=(TextView)this.findViewById(R.id.battery_infor);
		backgroundImage=(ImageView)findViewById(R.id.no_equipment_background);
		// Copies the display width and height into the window attributes so the window spans the
		// screen.
		Display display =getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		params.width = display.getWidth();
		params.height = display.getHeight();
		showBatteryInfo();
		
	}
	//按下确定按钮，关闭当前的activity
	public void Onaction(View view)
	{
		finish();
	}
	public void showBatteryInfo()
	{
		Bundle extras=getIntent().getExtras();
		if (extras!=null) {
			// getInt gives 0 for a missing key, so either extra may be left out; phone_battery 2
			// with multikey_battery 1, for example, shows only the phone texts.
			int phoneBattery=extras.getInt("phone_battery");
			int multikeyBattery=extras.getInt("multikey_battery");
			if (phoneBattery==2) {
			  backgroundImage.setImageResource(R.drawable.batteryimage);
			  updateText.setText(getResources().getString(R.string.version_check_battery_phone_top));
			  batteryInfoText.setText(getResources().getString(R.string.version_check_battery_phone_down));
			}else if(multikeyBattery==1) {
				backgroundImage.setImageResource(R.drawable.batteryimage);
				updateText.setText(getResources().getString(R.string.version_check_battery_top_equipment));
				batteryInfoText.setText(getResources().getString(R.string.version_check_battery_down_info));
			}

		}
	}
}
