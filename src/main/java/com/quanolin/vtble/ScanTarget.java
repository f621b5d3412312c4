/*
 * Holds a Bluetooth address to look for during a scan, with the protocol, type, running mode and
 * capabilities bytes given at construction; the values are only read back through the getters.
 */
package com.quanolin.vtble;

/**
 * A device to look for by address, with the key it is given when found.
 */
public class ScanTarget {
    private String address;
    private byte protocol;
    private byte type;
    private byte runningMode;
    private byte capabilities;

    public ScanTarget(String address, byte protocol, byte type, byte runningMode, byte capabilities) {
        this.address = address;
        this.protocol = protocol;
        this.type = type;
        this.runningMode = runningMode;
        this.capabilities = capabilities;
    }

    public String getAddress() {
        return address;
    }

    public byte getProtocol() {
        return protocol;
    }

    public byte getType() {
        return type;
    }

    public byte getRunningMode() {
        return runningMode;
    }

    public byte getCapabilities() {
        return capabilities;
    }
}
