/*
 * Supplies a ViewPager with a fixed list of page views, adding each page when it is instantiated
 * and removing it when it is destroyed. The page view itself is its key. Nothing is saved for
 * restore, and checkBleSupport records whether the system reports Bluetooth LE; unlike
 * BluetoothPagerAdapter there is no enabled check.
 */
package com.nordeno.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.BleManager;
import com.quanolin.vtble.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter
{
	Context context;
	ArrayList<DeviceInfo> devices;
	BleDevice device;
	BleManager manager;
	private List<View> pages = null;
	private Activity activity;
	boolean bleSupported = true;

	public GuidePagerAdapter(List<View> list, Activity activity)
	{
		pages = list;
		this.activity = activity;
	}

	public void checkBleSupport()
	{
		// bleSupported keeps its initial true until this runs.
		bleSupported = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	@Override
	public void destroyItem(View view, int index, Object obj)
	{
		((ViewPager) view).removeView(pages.get(index));

	}

	@Override
	public void finishUpdate(View view)
	{

	}

	@Override
	public int getCount()
	{
		// A null list gives zero pages.
		if (pages != null)
			return pages.size();
		else
			return 0;
	}

	@Override
	public Object instantiateItem(View view, int position)
	{
		((ViewPager) view).addView(pages.get(position));
		// Returning the view lets isViewFromObject match pages by identity.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{

	}

	@Override
	public Parcelable saveState()
	{
		// Returning null leaves the pager nothing to restore.
		return null;
	}

	@Override
	public void startUpdate(View view)
	{

	}
}
