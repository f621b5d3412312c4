package com.quanolin.vtble;

/**
 * The (service, characteristic) pairs the app matches in DeviceListener callbacks. EVENT_TYPE_LINK
 * and the EVENT_LINK_* values are the pair a written characteristic reports through onEvent.
 */
public final class BleConstants {
    /**
     * The fob's own key service; the characteristic below shares its base UUID.
     */
    public static final String KEY_SERVICE = "0000ff90-5a71-4e6f-b1e2-7654a3c2d100";
    public static final String KEY_CHARACTERISTIC = "0000ff91-5a71-4e6f-b1e2-7654a3c2d100";
    /**
     * Bluetooth SIG Device Information service; 2a26 below is its Firmware Revision String.
     */
    public static final String DEVICE_INFO_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";
    public static final String FIRMWARE_CHARACTERISTIC = "00002a26-0000-1000-8000-00805f9b34fb";
    /**
     * Bluetooth SIG Battery service; 2a19 below is its Battery Level.
     */
    public static final String BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String BATTERY_CHARACTERISTIC = "00002a19-0000-1000-8000-00805f9b34fb";

    public static final String EVENT_TYPE_LINK = "0000fff0-5a71-4e6f-b1e2-7654a3c2d100";
    public static final String EVENT_LINK_LOST = "0000fff1-5a71-4e6f-b1e2-7654a3c2d100";
    public static final String EVENT_LINK_WARNING = "0000fff2-5a71-4e6f-b1e2-7654a3c2d100";

    private BleConstants() {
    }
}
