/*
 * Gets a location fix within a time limit. The constructor records which of the GPS and network
 * providers are enabled. requestLocation registers a listener for each enabled provider and starts
 * a 20-second timer. When the timer fires, TimeoutTask removes both listeners and passes the
 * newest last-known fix, or null, to the stored callback. getAddressText reverse-geocodes a
 * coordinate into its first address line.
 */
package com.velvevex.android.camera.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyLocation {
	Timer timer;
	LocationManager locationManager;
	LocationResult callback;
	/**
	 * Twenty seconds before TimeoutTask gives up waiting and reports a last-known fix.
	 */
	private final static int TIMEOUT_MS = 20000;
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;

	public abstract static class LocationResult {
		public abstract void onLocation(Location location);
	}

	public MyLocation(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// If the check throws, the flag stays false and that provider is treated as disabled.
		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public Location getLastKnownLocation() {
		Location net_loc = null;
		Location gps_loc = null;
		Location loc = null;
		// With both providers enabled, loc is overwritten here; the chain below picks the final
		// value.
		if(gpsEnabled) loc = gps_loc=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(networkEnabled) loc = net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		// most recent of two
		if(gps_loc!=null && net_loc!=null) {
			// The strict comparison means equal timestamps choose the network fix. Example: GPS
			// time 1000 against network time 900 picks GPS.
			loc = gps_loc.getTime() > net_loc.getTime() ? gps_loc : net_loc;
		} else if (gps_loc != null) {
			loc = gps_loc;
		} else if (net_loc!=null) {
			loc = net_loc;
		} else {
			loc = null;
		}
		
		return loc;
	}

	public boolean requestLocation(LocationResult result) {
		boolean success = false;
		// The callback is stored even when this returns false, but then no timer is started.
		callback = result;

		// don't start listeners if no provider is enabled
		if (!gpsEnabled && !networkEnabled) {
			success = false;
		} else {
			if (gpsEnabled)
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
			if (networkEnabled)
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
			
			// Cancelling any earlier timer leaves at most one timeout pending when requestLocation
			// is called again.
			if (timer != null) timer.cancel();
			timer = new Timer();
			timer.schedule(new TimeoutTask(), TIMEOUT_MS);
			success = true;
		}
			
		return success;
	}

	LocationListener gpsListener = new GpsLocationListener(this);

	LocationListener networkListener = new NetworkLocationListener(this);

	class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			// Both listeners are removed even if only one was registered.
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
			// The callback gets null when neither enabled provider has a last-known fix.
			callback.onLocation(getLastKnownLocation());
			// Ends the timer's thread after its single task.
			timer.cancel();
		}
	}
	
	public static String getAddressText(Context context, double latitude, double longitude) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());

		try {  
			// Asks for at most one result. An IOException, a null result or an empty list all lead
			// to the empty-string return.
			List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
			StringBuilder buff = new StringBuilder();
			if (listAddresses != null && listAddresses.size() > 0) {
				Address address = listAddresses.get(0);
				for (int i = 0; i <= address.getMaxAddressLineIndex() && i < 1; i++) { // only grab first line
					buff.append(address.getAddressLine(i) + " ");
				}
				return buff.toString();
			}
		} catch (IOException e) {  
			e.printStackTrace();  
		}
		return "";
	}
}
