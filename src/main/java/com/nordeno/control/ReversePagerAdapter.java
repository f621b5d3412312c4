/*
 * Feeds a ViewPager from a fixed list of page views like the other pager adapters, but inserts
 * each instantiated page at child index 0 instead of appending it. Pages are their own keys and
 * nothing is saved for restore. The adapter also offers a Bluetooth LE support check and a check
 * of whether the default adapter is on.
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

public class ReversePagerAdapter extends PagerAdapter
{
	Context context;
	ArrayList<DeviceInfo> devices;
	BleDevice device;
	BleManager manager;
	private List<View> pages = null;
	private Activity activity;
	boolean bleSupported = true;

	public ReversePagerAdapter(List<View> list, Activity activity)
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
		// Reads the adapter's state at each call; nothing is cached.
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
		// A null list yields no pages.
		if (pages != null)
			return pages.size();
		else
			return 0;
	}

	@Override
	public Object instantiateItem(View view, int position)
	{
		// Each page is inserted in front of the existing ones
		((ViewPager) view).addView(pages.get(position), 0);
		// The view is the key that isViewFromObject matches by identity.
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
		// null means there is no state to restore.
		return null;
	}

	@Override
	public void startUpdate(View view)
	{
	}
}
