package com.quanolin.vtble;

/**
 * UUIDs BleDevice reads on any device: the status service and characteristic.
 */
public final class BleUuids {
    /**
     * Same vendor base as FobProfile's own services; only the leading short id differs.
     */
    public static final String STATUS_SERVICE_UUID = "0000ffd0-5a71-4e6f-b1e2-7654a3c2d100";
    public static final String STATUS_CHARACTERISTIC_UUID = "0000ffd1-5a71-4e6f-b1e2-7654a3c2d100";

    private BleUuids() {
    }
}
