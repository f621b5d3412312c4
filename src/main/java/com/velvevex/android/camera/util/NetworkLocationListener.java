package com.velvevex.android.camera.util;

/**
 * A fix from the network provider ends the wait, as a gps fix does.
 */
class NetworkLocationListener extends GpsLocationListener {

    /**
     * A separate type, so each provider gets its own listener instance.
     */
    NetworkLocationListener(MyLocation myLocation) {
        super(myLocation);
    }
}
