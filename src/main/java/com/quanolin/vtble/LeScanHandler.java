/*
 * Receives each LE scan result from the adapter and posts it as a ScanResultTask to BleManager's
 * mainHandler, so matching and list updates run on that thread; the RSSI is not passed on.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanHandler implements BluetoothAdapter.LeScanCallback {

    final BleManager manager;

    LeScanHandler(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        manager.mainHandler.post(new ScanResultTask(this,scanRecord, device));
    }
}
