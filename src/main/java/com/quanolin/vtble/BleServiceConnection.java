/*
 * Wires the bound VTBluetoothLeService into BleManager. On connect it stores the service, copies
 * the connect mode, initializes the service and tells the manager's listener. On disconnect it
 * clears the reference, so later guarded GATT calls do nothing.
 */
package com.quanolin.vtble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BleServiceConnection implements ServiceConnection {

    final BleManager manager;

    BleServiceConnection(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        VtLog.info(BleManager.TAG, "onServiceConnected");
        manager.bleService = ((VTBluetoothLeService.LocalBinder) service).getService();
        manager.bleService.setConnectMode(manager.connectMode);
        if (!manager.bleService.initialize()) {
            VtLog.error(BleManager.TAG, "Unable to initialize Bluetooth");
        }
        // Runs even when initialize fails; deviceListener must be set before the bind completes.
        manager.deviceListener.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        VtLog.info(BleManager.TAG, "onServiceDisconnected");
        manager.bleService = null;
    }
}
