package com.velvevex.android.camera.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * A fix from the gps provider (or, through NetworkLocationListener, the network provider) ends
 * the wait: the timeout is cancelled, both listeners are removed and the fix goes to the callback.
 */
class GpsLocationListener implements LocationListener {
    private final MyLocation myLocation;

    GpsLocationListener(MyLocation myLocation) {
        this.myLocation = myLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The timeout is cancelled first, so it cannot also end the wait after this fix.
        myLocation.timer.cancel();
        // Both listeners are removed whichever provider answered, so further fixes from either
        // provider stop.
        myLocation.locationManager.removeUpdates(myLocation.gpsListener);
        myLocation.locationManager.removeUpdates(myLocation.networkListener);
        myLocation.callback.onLocation(location);
    }

    /**
     * Provider status and enable changes do not affect the wait.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}
}
