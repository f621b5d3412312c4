/*
 * Handles one scan result on BleManager's mainHandler thread. It parses the raw record into
 * AdRecords and tries explicit addresses in scanTargets first. It then walks the parsed records,
 * matching manufacturer data against deviceFilters or, for a flags record, a fixed byte pattern
 * when a VTag filter is present. The first match stops the scan, builds a device, adds it to the
 * discovered list and reports it through deviceListener, then returns, so one result yields at
 * most one device.
 */
package com.quanolin.vtble;

import static com.quanolin.vtble.BleDevice.DeviceStatus.STATUS_DISCOVERED;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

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
        if (protocol == DeviceInfo.PROTOCOL_OTA) {
            return new FirmwareUpdater(bluetoothDevice, context);
        } else if (protocol == DeviceInfo.PROTOCOL_STD) {
            switch (type) {
                case 2:
                    return new BandControlDevice(bluetoothDevice, context);
                case 6:
                    return new ExtendedBandControlDevice(bluetoothDevice, context);
                case DeviceInfo.TYPE_VTAG:
                    return new VtBleDevice(bluetoothDevice, context);
                default:
                    return new BleDevice(bluetoothDevice, context);
            }
        }
        return new BleDevice(bluetoothDevice, context);
    }

    @Override
    public void run() {
        String recordHex = HexUtils.bytesToHex(scanRecord);
        BleDevice bleDevice;
        VtLog.info(BleManager.TAG, bluetoothDevice.getName() + "::::::::::::::" + recordHex);
        List<AdRecord> adRecords = AdRecord.parseRecords(scanRecord);
        // Address targets are checked before any advertisement data, so a listed address wins even
        // when its manufacturer data would match a filter. Its DeviceInfo comes from the target,
        // not the advertisement.
        if (owner.manager.scanTargets != null) {
            for (int i = 0; i < owner.manager.scanTargets.size(); i++) {
                ScanTarget target = owner.manager.scanTargets.get(i);

                // check is target device or not
                String address = target.getAddress();
                // A target with a null address ends the target loop, so targets after it are never
                // checked.
                if (address == null || address == "") {
                    break;
                }
                if (address.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                    byte type = target.getType();
                    byte runningMode = target.getRunningMode();
                    byte protocol = target.getProtocol();
                    byte capabilities = target.getCapabilities();
                    DeviceInfo deviceInfo = new DeviceInfo(protocol, type, runningMode, capabilities);
                    // send to device creator
                    if (owner.manager.bleService != null) {
                        // Stopping the scan first means onScanFinished reaches the listener before
                        // onDeviceDiscovered.
                        owner.manager.scanLeDevice(false);
                        VtLog.debug(BleManager.TAG, "scan device address " + address);
                        bleDevice = newDevice(bluetoothDevice, owner.manager.context, protocol, type);
                        bleDevice.setStatus(STATUS_DISCOVERED);
                        bleDevice.setDeviceKey(deviceInfo);
                        bleDevice.setAdvertisingData(scanRecord);
                        owner.manager.addDiscoveredDevice(bleDevice);
                        // Expects deviceListener to have been set before the scan started.
                        owner.manager.deviceListener.onDeviceDiscovered(bleDevice);
                        return;
                    }
                }
            }
        }
        // Records are tried in advertised order, and the first record that produces a device ends
        // the task.
        for (int i = 0; i < adRecords.size(); i++) {
            AdRecord adRecord = adRecords.get(i);
            VtLog.info(BleManager.TAG, adRecord.toString());
            if (adRecord.getType() == AdRecord.TYPE_MANUFACTURER_DATA) {
                if (adRecord.toManufacturerData() != null && owner.manager.deviceFilters != null) {
                    DeviceInfo deviceInfo = adRecord.toManufacturerData().getDeviceInfo();
                    if (deviceInfo != null) {
                        // send to device creator
                        for (int j = 0; j < owner.manager.deviceFilters.size(); j++) {
                            DeviceInfo info = owner.manager.deviceFilters.get(j);
                            // A filter matches on equal protocol and type, and a filter version of
                            // -1 accepts any version. For example, a filter with version -1
                            // matches advertised versions 1 and 4, while a filter with version 4
                            // matches only 4.
                            if (deviceInfo.getProtocol() == info.getProtocol()
                                    && deviceInfo.getType() == info.getType()) {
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
            } else if (adRecord.getType() == AdRecord.TYPE_FLAGS) {
                // Unnamed or blank-named devices end processing of the whole record, not just this
                // entry.
                if(bluetoothDevice.getName() == null || bluetoothDevice.getName().trim().isEmpty()){
                    return;
                }
                // This branch reads the raw scanRecord at offsets 1 to 3 rather than the parsed
                // record. It needs any STD-protocol VTag filter, whatever that filter's version.
                if (scanRecord[1] == 0x01 && scanRecord[2] == 0x00 && scanRecord[3] == 0x00
                        && owner.manager.deviceFilters != null) {
                    for (int j = 0; j < owner.manager.deviceFilters.size(); j++) {
                        DeviceInfo info = owner.manager.deviceFilters.get(j);
                        if (DeviceInfo.PROTOCOL_STD == info.getProtocol()
                                && DeviceInfo.TYPE_VTAG == info.getType()) {
                            if (owner.manager.bleService != null) {
                                owner.manager.scanLeDevice(false);
                                VtLog.debug(BleManager.TAG, "device number " + j);
                                // Always builds a VtBleDevice with a fixed DeviceInfo key instead
                                // of going through newDevice.
                                bleDevice=new VtBleDevice(bluetoothDevice,owner.manager.context);
                                bleDevice.setStatus(STATUS_DISCOVERED);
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
