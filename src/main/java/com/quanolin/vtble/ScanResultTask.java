package com.quanolin.vtble;

import static com.quanolin.vtble.BleDevice.DeviceStatus.STATUS_DISCOVERED;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

/**
 * Turns one scan record into a typed BleDevice, first by explicit address targets, then by
 * manufacturer data, then by a fixed header pattern.
 */
class ScanResultTask implements Runnable {

    final LeScanHandler owner;
    private final byte[] scanRecord;
    private final BluetoothDevice bluetoothDevice;

    ScanResultTask(LeScanHandler handler, byte[] scanRecord, BluetoothDevice bluetoothDevice) {
        owner = handler;
        this.scanRecord = scanRecord;
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Protocol 2 maps to FirmwareUpdater; protocol 1 is split by type; anything else yields a
     * plain BleDevice.
     */
    static BleDevice newDevice(BluetoothDevice bluetoothDevice, Context context, int protocol, int type) {
        if (protocol == 2) {
            return new FirmwareUpdater(bluetoothDevice, context);
        } else if (protocol == 1) {
            switch (type) {
                case 2:
                    return new BandControlDevice(bluetoothDevice, context);
                case 6:
                    return new ExtendedBandControlDevice(bluetoothDevice, context);
                case 1:
                    return new VtBleDevice(bluetoothDevice, context);
                default:
                    return new BleDevice(bluetoothDevice, context);
            }
        }
        return new BleDevice(bluetoothDevice, context);
    }

    @Override
    public void run() {
        String log = HexUtils.bytesToHex(scanRecord);
        BleDevice bleDevice;
        VtLog.info(BleManager.TAG, bluetoothDevice.getName() + "::::::::::::::" + log);
        List<AdRecord> adRecords = AdRecord.parseRecords(scanRecord);
        if (owner.manager.targetDevices != null) {
            for (int i = 0; i < owner.manager.targetDevices.size(); i++) {
                ScanTarget advertisingDevice = owner.manager.targetDevices.get(i);

                // check is target device or not
                String address = advertisingDevice.getAddress();
                // An empty or null address stops checking all remaining targets, not just this
                // one. The == compares references, so only the literal empty string matches.
                if (address == null || address == "") {
                    break;
                }
                if (address.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                    byte type = advertisingDevice.getType();
                    byte runningMode = advertisingDevice.getRunningMode();
                    byte protocol = advertisingDevice.getProtocol();
                    byte capabilities = advertisingDevice.getCapabilities();
                    DeviceInfo deviceInfo = new DeviceInfo(protocol, type, runningMode, capabilities);
                    // send to device creator
                    if (owner.manager.bleService != null) {
                        // Scanning stops on the first match; deviceListener must be set or
                        // onDeviceDiscovered throws.
                        owner.manager.scanLeDevice(false);
                        VtLog.debug(BleManager.TAG, "scan device address " + address);
                        bleDevice = newDevice(bluetoothDevice, owner.manager.context, protocol, type);
                        bleDevice.setStatus(STATUS_DISCOVERED);
                        bleDevice.setDeviceKey(deviceInfo);
                        bleDevice.setAdvertisingData(scanRecord);
                        owner.manager.addDiscoveredDevice(bleDevice);
                        owner.manager.deviceListener.onDeviceDiscovered(bleDevice);
                        return;
                    }
                }
            }
        }
        for (int i = 0; i < adRecords.size(); i++) {
            AdRecord adRecord = adRecords.get(i);
            VtLog.info(BleManager.TAG, adRecord.toString());
            // Manufacturer-specific records are identified by type -1.
            if (adRecord.getType() == -1) {
                if (adRecord.toManufacturerData() != null && owner.manager.deviceFilters != null) {
                    DeviceInfo deviceInfo = adRecord.toManufacturerData().getDeviceInfo();
                    if (deviceInfo != null) {
                        // send to device creator
                        for (int j = 0; j < owner.manager.deviceFilters.size(); j++) {
                            DeviceInfo info = owner.manager.deviceFilters.get(j);
                            if (deviceInfo.getProtocol() == info.getProtocol()
                                    && deviceInfo.getType() == info.getType()) {
                                // A filter version of -1 accepts any version.
                                if(info.getVersion()==-1||deviceInfo.getVersion()==info.getVersion()) {
                                    if (owner.manager.bleService != null) {
                                        owner.manager.scanLeDevice(false);
                                        VtLog.debug(BleManager.TAG, "device number " + j);
                                        bleDevice = newDevice(bluetoothDevice, owner.manager.context, deviceInfo.getProtocol(), deviceInfo.getType());

                                        bleDevice.setStatus(STATUS_DISCOVERED);
                                        bleDevice.setDeviceKey(deviceInfo);
                                        bleDevice.setAdvertisingData(scanRecord);
                                        owner.manager.addDiscoveredDevice(bleDevice);
                                        owner.manager.deviceListener.onDeviceDiscovered(bleDevice);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (adRecord.getType() == 1) {
                // Unnamed or blank-named devices end processing of the whole record, not just this
                // entry.
                if(bluetoothDevice.getName() == null || bluetoothDevice.getName().trim().isEmpty()){
                    return;
                }
                // Fixed header bytes identify this kind of device; the record must be at least 4
                // bytes long.
                if (scanRecord[1] == 0x01 && scanRecord[2] == 0x00 && scanRecord[3] == 0x00
                        && owner.manager.deviceFilters != null) {
                    for (int j = 0; j < owner.manager.deviceFilters.size(); j++) {
                        DeviceInfo info = owner.manager.deviceFilters.get(j);
                        if (1 == info.getProtocol()
                                && 1 == info.getType()) {
                            if (owner.manager.bleService != null) {
                                owner.manager.scanLeDevice(false);
                                VtLog.debug(BleManager.TAG, "device number " + j);
                                bleDevice=new VtBleDevice(bluetoothDevice,owner.manager.context);
                                bleDevice.setStatus(STATUS_DISCOVERED);
                                // Fixed key used because this advertising form carries no
                                // manufacturer data.
                                DeviceInfo deviceInfo=new DeviceInfo((byte)1,(byte)1,(byte)3,(byte)-1);
                                bleDevice.setDeviceKey(deviceInfo);
                                bleDevice.setAdvertisingData(scanRecord);
                                owner.manager.addDiscoveredDevice(bleDevice);
                                owner.manager.deviceListener.onDeviceDiscovered(bleDevice);
                                return;
                            }
                        }

                    }
                }
            }
        }
    }
}
