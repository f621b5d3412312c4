package com.quanolin.vtble;

/**
 * Commands for VtBleDevice.sendCommand: each is the immediate alert level it writes.
 */
public final class DeviceCommand {
    public static final byte ALARM_OFF = 0x00;
    /**
     * In the Immediate Alert standard, 2 is High Alert and 0 is No Alert.
     */
    public static final byte CALL_RING = 0x02;

    private DeviceCommand() {
    }
}
