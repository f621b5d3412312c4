/*
 * Converts between byte arrays, hex strings, text and colon-separated MAC addresses. Each method
 * is a static, self-contained conversion. bytesToHex writes lowercase hex, textToHex and
 * formatMacAddress write uppercase, and hexToBytes accepts either case.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;

public class HexUtils {
    static final int ADDRESS_LENGTH = 6;

    /**
     * Reads two hex digits at a time and appends the char with that code, so 48 69 gives Hi; a
     * trailing odd digit is ignored. The decimal codes are also printed to standard output.
     */
    public static String hexToText(String hexStr) {
        StringBuilder output = new StringBuilder("");
        StringBuilder outDecimal = new StringBuilder("");

        for (int i = 0; i < hexStr.length() - 1; i += 2) {
            String str = hexStr.substring(i, (i + 2));
            int decimal = Integer.parseInt(str, 16);
            output.append((char) decimal);
            outDecimal.append(decimal);
        }
        System.out.println("Decimal : " + outDecimal.toString());

        return output.toString();
    }

    /**
     * Encodes the string with the platform default charset, then writes two uppercase digits per
     * byte; masking with 0x0f0 keeps negative bytes in the 0 to 15 range.
     */
    public static String textToHex(String text) {
        char[] chars = "0123456789ABCDEF".toCharArray();

        StringBuffer sb = new StringBuffer("");
        byte[] bytes = text.getBytes();
        int bit;

        for (int i = 0; i < bytes.length; i++) {
            bit = (bytes[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bytes[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString();
    }

    /**
     * Zero-pads each byte to two lowercase digits, e.g. 0x0A gives 0a. Null or empty input returns
     * null, which string concatenation elsewhere turns into the text null.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder("");

        if (bytes == null || bytes.length <= 0)
            return null;

        String str;
        for (int i = 0; i < bytes.length; i++) {
            str = Integer.toHexString(0xff & bytes[i]);
            if (str.length() < 2) {
                hex.append(0);
            }
            hex.append(str);
        }
        return hex.toString();
    }

    /**
     * Uppercases first because hexCharValue searches uppercase digits only, so a to f are also
     * accepted; an odd trailing digit is dropped.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals(""))
            return null;

        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[length];

        for (int i = 0, j = 0; i < length; i++, j += 2) {
            byte b = (byte) (hexCharValue(hexChars[j]) << 4 | hexCharValue(hexChars[j + 1]));
            bytes[i] = b;
        }

        return bytes;
    }

    private static byte hexCharValue(char ch) {
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }
    
    public static String formatMacAddress(byte[] bytes)
    {
    	if(null == bytes || bytes.length != ADDRESS_LENGTH)
    		return null;
    	
    	// Formatter prints a negative byte as its unsigned value, so 0xAB shows as AB.
    	String mac = String.format("%02X:%02X:%02X:%02X:%02X:%02X",
    					bytes[0], bytes[1],bytes[2], bytes[3], bytes[4], bytes[5]);
    	return mac;
    }

    public static byte[] getAddressBytes(BluetoothDevice device) {
        return macToBytes(device.getAddress());
    }

    /**
     * Skips colons and parses each two-digit group, so 01:23:45:67:89:AB gives bytes 01 23 45 67
     * 89 AB; the extra i++ steps past the second digit.
     */
    public static byte[] macToBytes(String mac) {
        byte[] address = new byte[ADDRESS_LENGTH];

        for (int i = 0, j = 0; i < mac.length(); i++) {
            if (mac.charAt(i) != ':') {
                byte b = (byte) Integer.parseInt(mac.substring(i, i + 2), 16);
                address[j++] = b;
                i++;
            }
        }

        return address;
    }
}
