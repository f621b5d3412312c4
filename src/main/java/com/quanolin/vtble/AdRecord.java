/*
 * Splits raw BLE advertising bytes into length-type-value records and gives typed views of each
 * one. parseRecords walks the buffer and builds one AdRecord per entry. The getters, getName, the
 * service-data helpers and toString then read the stored type and value bytes, and
 * manufacturer-specific decoding is handed to ManufacturerData.
 */
package com.quanolin.vtble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdRecord {
    private static final String TAG = "vtble." + AdRecord.class.getSimpleName();

    public static final byte TYPE_FLAGS = 0x01;
    public static final byte TYPE_UUIDS16_INCOMPLETE = 0x02;
    public static final byte TYPE_UUIDS16_COMPLETE = 0x03;
    public static final byte TYPE_UUIDS32_INCOMPLETE = 0x04;
    public static final byte TYPE_UUIDS32_COMPLETE = 0x05;
    public static final byte TYPE_UUIDS128_INCOMPLETE = 0x06;
    public static final byte TYPE_UUIDS128_COMPLETE = 0x07;
    public static final byte TYPE_NAME_SHORT = 0x08;
    public static final byte TYPE_NAME_COMPLETE = 0x09;
    public static final byte TYPE_TX_POWER = 0x0a;
    public static final byte TYPE_CONNECT_INTERVAL = 0x12;
    public static final byte TYPE_SERVICE_DATA = 0x16;
    public static final byte TYPE_MANUFACTURER_DATA = (byte) 0xff;

    /**
     * Length byte as read from the buffer; it counts the type byte plus the value, so for parsed
     * records it is one more than data.length.
     */
    private int length;
    private byte type;
    /**
     * Value bytes only, without the length and type bytes.
     */
    private byte[] data;

    /**
     * Each entry is one length byte, one type byte, then length-1 value bytes. Parsing stops at a
     * zero length, a zero type, or a length longer than what remains, and records read before that
     * point are kept. Example: 02 01 06 03 03 0F 18 yields a Flags record with data 06, then a
     * 16-bit UUID list with data 0F 18.
     */
    public static List<AdRecord> parseRecords(byte[] rawData) {
        List<AdRecord> records = new ArrayList<>();
        int i = 0, length;
        byte type;
        while (i < rawData.length) {
            length = rawData[i++] & 0xff;
            if (length == 0)
                break;
            // i already points past the length byte, so the remaining count has to cover the type
            // byte and the value together.
            if (length > rawData.length - i)
                break;

            type = rawData[i++];
            if (type == 0)
                break;

            byte[] data = Arrays.copyOfRange(rawData, i, i + length - 1);
            records.add(new AdRecord(length, type, data));
            // i was already advanced past the type byte, so only the length-1 value bytes are
            // skipped here.
            i += (length - 1);
        }

        return records;
    }

    public AdRecord(int length, byte type, byte[] data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }
    
    public byte[] getData() {
    	return data;
    }

    public int getLength() {
        return length;
    }

    public byte getType() {
        return type;
    }

    public ManufacturerData toManufacturerData() {
        return ManufacturerData.fromAdRecord(this);
    }

    public String getName() {
        String name = null;
        switch (type) {
            case TYPE_NAME_SHORT:
            case TYPE_NAME_COMPLETE:
                // Decodes with the platform default charset.
                name = new String(data);
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Service data begins with a 16-bit UUID in little-endian order, so bytes 0F 18 give 0x180F.
     * Returns -1 when the record is not service data or holds fewer than two bytes.
     */
    public int getServiceUuid() {
        if (type != TYPE_SERVICE_DATA || data == null || data.length < 2)
            return -1;

        return ((data[1] & 0xff) << 8) + (data[0] & 0xff);
    }

    /**
     * Returns the bytes after the two UUID bytes; a record of exactly two bytes gives an empty
     * array.
     */
    public byte[] getServiceDataPayload() {
        if (type != TYPE_SERVICE_DATA || data == null || data.length < 2)
            return null;

        return Arrays.copyOfRange(data, 2, data.length);
    }

    @Override
    public String toString() {
        String desc;
        switch (type) {
            case TYPE_FLAGS:
                desc = "[Flags]";
                desc += HexUtils.bytesToHex(data);
                break;
            case TYPE_UUIDS16_INCOMPLETE:
            case TYPE_UUIDS16_COMPLETE:
                desc = "[UUIDs]";
                desc += HexUtils.bytesToHex(data);
                break;
            case TYPE_NAME_SHORT:
            case TYPE_NAME_COMPLETE:
                desc = "[Name]";
                // Round-trips through hex so each byte becomes one char by its code value;
                // hexToText also prints the decimal codes to standard output.
                desc += HexUtils.hexToText(HexUtils.bytesToHex(data));
                break;
            case TYPE_SERVICE_DATA:
                desc = "[Service Data]";
                desc += HexUtils.bytesToHex(data);
                break;
            case TYPE_MANUFACTURER_DATA:
                desc = "[Manufacture Data]";
                desc += toManufacturerData() == null ? "null" : toManufacturerData().toString();
                break;
            case TYPE_TX_POWER:
                desc = "[Transmit Power]";
                desc += HexUtils.bytesToHex(data);
                break;
            case TYPE_CONNECT_INTERVAL:
                desc = "[Connect Interval]";
                desc += HexUtils.bytesToHex(data);
                break;
            default:
                // type is a signed byte, so a code such as 0x80 appears as -128.
                desc = "[Unknown type]" + type + "[data]" + HexUtils.bytesToHex(data);
                break;
        }

        return desc;
    }
}
