package com.quanolin.vtble;

/**
 * The payload of a manufacturer-specific advertising record.
 */
public class ManufacturerData {
    private final AdRecord record;

    private ManufacturerData(AdRecord record) {
        this.record = record;
    }

    /**
     * Returns null for any record that is not manufacturer data.
     */
    public static ManufacturerData fromAdRecord(AdRecord record) {
        // A null record throws here. Only manufacturer data gets wrapped.
        if (record.getType() != AdRecord.TYPE_MANUFACTURER_DATA) return null;
        return new ManufacturerData(record);
    }

    /**
     * Null unless the payload has the 7-byte layout of DeviceInfo.
     */
    public DeviceInfo getDeviceInfo() {
        return DeviceInfo.fromAdRecord(record);
    }

    @Override
    public String toString() {
        DeviceInfo info = getDeviceInfo();
        // Hex of the raw payload, followed by the decoded info when the layout matches; otherwise
        // the hex alone.
        return HexUtils.bytesToHex(record.getData()) + (info == null ? "" : info.toString());
    }
}
