/*
 * Supplies a ViewPager with a fixed list of page views given at construction. A page is added to
 * the pager when it is instantiated and removed when it is destroyed. Each page view serves as its
 * own key, so isViewFromObject compares by identity. The class also offers a check for Bluetooth
 * LE support and a check of whether the default Bluetooth adapter is switched on.
 */
package com.nordeno.control;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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

public class BluetoothPagerAdapter extends PagerAdapter
{
	Context context;
	ArrayList<DeviceInfo> devices;
	BleDevice device;
	BleManager manager;
	private List<View> pages = null;
	private Activity activity;
	boolean bleSupported = true;

	public BluetoothPagerAdapter(List<View> list, Activity activity)
	{
		pages = list;
		this.activity = activity;
	}

	public void checkBleSupport()
	{
		// The result lands in bleSupported, which keeps its initial true until this is called.
		bleSupported = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled()
	{
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Reads the adapter's state at call time; nothing is cached.
		return mBluetoothAdapter.isEnabled();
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
		// A null list counts as zero pages, so the pager shows nothing.
		if (pages != null)
			return pages.size();
		else
			return 0;
	}

	@Override
	public Object instantiateItem(View view, int position)
	{
		((ViewPager) view).addView(pages.get(position));
		// The view itself is returned as the page key, which isViewFromObject relies on.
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
		// Nothing is saved, so after a restore the pages come from the list again.
		return null;
	}

	@Override
	public void startUpdate(View view)
	{

	}
}
