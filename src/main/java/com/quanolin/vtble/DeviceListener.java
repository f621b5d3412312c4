package com.quanolin.vtble;

/**
 * Callbacks from BleDevice.dispatch*, each with the service and characteristic UUIDs.
 */
public interface DeviceListener {
    void onData(String serviceUuid, String characteristicUuid, byte[] data);

    void onEvent(String serviceUuid, String characteristicUuid);

    void onDataWritten(String serviceUuid, String characteristicUuid, byte[] data);
}
