/*
 * Callbacks that a BleManager client implements to follow the scan, the manager's service binding
 * and each device's connection lifecycle, one method per event.
 */
package com.quanolin.vtble;

/**
 * BleManager's events; called on the main thread.
 */
public interface BleManagerListener {
    void onServiceConnected();

    void onScanFinished();

    void onDeviceDiscovered(BleDevice device);

    void onDeviceDisconnected(BleDevice device);

    void onDeviceConnected(BleDevice device);

    void onDeviceUpdated(BleDevice device);

    void onDeviceServiceDiscovered(BleDevice device);
}
