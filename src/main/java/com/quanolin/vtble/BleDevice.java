/*
 * Represents one remote BLE device as the app tracks it. It keeps the platform BluetoothDevice, a
 * name, a status, a DeviceInfo key, the raw advertising bytes and a paired flag. It hands every
 * connect, read, write and history call to the BleManager singleton, passing itself. Incoming
 * traffic flows the other way: the dispatch methods forward to the single registered
 * DeviceListener. Status starts as null and is set by callers such as ScanResultTask, which marks
 * new devices STATUS_DISCOVERED.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class BleDevice {
    private static final String TAG = BleDevice.class.getSimpleName();
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 0x01;
    public static final int MODE_DUAL = 0x02;
    public static final int MODE_TRIPLE = 0x03;
    public static final int MODE_QUAD = 0x04;
    public enum DeviceStatus {
        STATUS_DISCOVERED,
        STATUS_CONNECTED,
        STATUS_SERVICE_DISCOVERED,
        STATUS_PAIRED,
        STATUS_DISCONNECTED
    }
    private Context context;
    private BluetoothDevice device;
    private String name;
    private String model;
    /**
     * Null until set. BleManager's read, write and notify guards reject only DISCONNECTED and
     * DISCOVERED, so a null status passes them.
     */
    private DeviceStatus status;
    /**
     * Chooses the history rule in BleManager.addHistoryDevice: a paired device replaces the whole
     * history, and an unpaired one is inserted or replaced by address.
     */
    private boolean paired;
    private DeviceListener listener;
    private byte[] advertisingData;
    private DeviceInfo deviceKey;
    private byte[] lastData;
    /**
     * Leaves device null, so setDevice must be called before connect, activate or any read or
     * write, because BleManager reads getDevice().getAddress() in those paths.
     */
    public BleDevice(Context context) {
        this.context = context;
        paired = false;
        advertisingData = null;
    }
    public BleDevice(BluetoothDevice device, Context context) {
        this.device = device;
        // The name is copied once here, so a later name change on the BluetoothDevice does not
        // reach this field.
        name = device.getName();
        this.context = context;
        paired = false;
        advertisingData = null;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public byte[] getAdvertisingData() {
        return advertisingData;
    }

    public void setAdvertisingData(byte[] advertisingData) {
        this.advertisingData = advertisingData;
    }

    public DeviceInfo getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(DeviceInfo deviceKey) {
        this.deviceKey = deviceKey;
    }

    public byte[] getLastData() {
        return lastData;
    }

    public void setLastData(byte[] lastData) {
        this.lastData = lastData;
    }

    public boolean getPaired() {
        return paired;
    }
    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    /**
     * Matches by BluetoothDevice.equals, which compares hardware addresses, so two BleDevice
     * objects for the same address count as the same device. Returns false when the other object
     * is null or either side has no BluetoothDevice.
     */
    public boolean isSameDevice(BleDevice other) {
        if (other != null && this != null) {
            if (other.device != null && device != null) {
                if (other.device.equals(device)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }
    public void clearListener() {
        listener = null;
    }

    /**
     * Each dispatch method drops the call when no listener is set, for example after
     * clearListener.
     */
    public void dispatchData(String serviceUuid, String characteristicUuid, byte[] data) {
        if (listener != null) {
            listener.onData(serviceUuid, characteristicUuid, data);
        }
    }

    public void dispatchEvent(String serviceUuid, String characteristicUuid) {
        if (listener != null) {
            listener.onEvent(serviceUuid, characteristicUuid);
        }
    }

    public void dispatchNotify(String serviceUuid, String characteristicUuid, byte[] data) {
        if (listener != null) {
            listener.onDataWritten(serviceUuid, characteristicUuid, data);
        }
    }

    /**
     * Returns BleManager's result, which is true once the status, argument and bound-service
     * checks pass, even if the characteristic lookup finds nothing.
     */
    public boolean writeValue(String serviceUUID, String characteristicUUID, byte[] data, boolean response) {
        return BleManager.getInstance().writeCharacteristicValue(this , serviceUUID, characteristicUUID, data, response);
    }

    public void readValue(String serviceUUID, String characteristicUUID) {
        BleManager.getInstance().readCharacteristic(this , serviceUUID, characteristicUUID);
    }

    public void connect() {
        BleManager.getInstance().connect(this);
    }

    public void disconnect() {
        BleManager.getInstance().disconnect(this);
    }

    public void discoverServices() {
        BleManager.getInstance().discoverServices(this);
    }

    public void removeFromHistory() {
        BleManager.getInstance().removeHistoryDevice(this);
    }

    /**
     * Makes this the active entry for its address, replacing any older object with that address,
     * then records it in history, where a paired device clears every other history entry.
     */
    public void activate() {
        BleManager ble = BleManager.getInstance();
        ble.setActiveDevice(this);
        ble.addHistoryDevice(this);
    }

    /**
     * delayTime is in milliseconds, as passed on to Handler.postDelayed.
     */
    public void connectDelayed(int delayTime) {
        BleManager.getInstance().connectDelayed(this, delayTime);
    }

    public void readStatus() {
        readValue(BleUuids.STATUS_SERVICE_UUID, BleUuids.STATUS_CHARACTERISTIC_UUID);
    }
}
