package com.quanolin.vtble;

/**
 * A report from the fob: byte 0 counts the bytes after it, byte 1 is the type, byte 2 the key.
 */
public class KeyReport {
    private final byte[] data;

    public KeyReport(byte[] data) {
        this.data = data;
    }

    public byte getType() {
        // data must hold at least three bytes. Shorter arrays throw ArrayIndexOutOfBoundsException
        // here and in getKey.
        return data[1];
    }

    public byte getKey() {
        return data[2];
    }
}
