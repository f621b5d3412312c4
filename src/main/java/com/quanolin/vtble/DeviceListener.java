package com.quanolin.vtble;

/**
 * Callbacks from BleDevice.dispatch*; the first two arguments arrive as (type, serviceUUID)
 * despite the parameter names.
 */
public interface DeviceListener {
    void onData(String UUID,String type,byte[] data);

    void onEvent(String eventID,String data);

    void onDataWritten(String UUID,String type,byte[] data);
}
