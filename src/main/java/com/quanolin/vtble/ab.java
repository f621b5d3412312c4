package com.quanolin.vtble;

/**
 * The fob's GATT service and characteristic UUIDs and its command bytes. Standard roles take the
 * Bluetooth SIG UUIDs; the fob's own services have vendor UUIDs.
 */
final class ab {
	// immediate alert: alert level
	static final String g = "00001802-0000-1000-8000-00805f9b34fb";
	static final String h = "00002a06-0000-1000-8000-00805f9b34fb";
	// Tx power: Tx power level
	static final String i = "00001804-0000-1000-8000-00805f9b34fb";
	static final String j = "00002a07-0000-1000-8000-00805f9b34fb";
	// key service: button notification
	static final String t = "0000ffe0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String u = "0000ffe1-5a71-4e6f-b1e2-7654a3c2d100";
	// link loss: alert level
	static final String E = "00001803-0000-1000-8000-00805f9b34fb";
	static final String F = "00002a06-0000-1000-8000-00805f9b34fb";
	// config service: device name, config values P and M, config notification N
	static final String J = "0000ffa0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String K = "0000ffa1-5a71-4e6f-b1e2-7654a3c2d100";
	static final String P = "0000ffa2-5a71-4e6f-b1e2-7654a3c2d100";
	static final String M = "0000ffa3-5a71-4e6f-b1e2-7654a3c2d100";
	static final String N = "0000ffa4-5a71-4e6f-b1e2-7654a3c2d100";
	// command service: command characteristic
	static final String T = "0000ffb0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String U = "0000ffb1-5a71-4e6f-b1e2-7654a3c2d100";
	// firmware update (OAD) service: request/config, image block
	static final String am = "0000ffc0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String an = "0000ffc1-5a71-4e6f-b1e2-7654a3c2d100";
	static final String ao = "0000ffc2-5a71-4e6f-b1e2-7654a3c2d100";

	// command types (byte 1 of a command)
	static final byte X = 0x01; // power off
	static final byte ab = 0x02; // flag
	static final byte ai = 0x03; // write register A
	static final byte aj = 0x04; // write register B
	static final byte ak = 0x05; // reset
	static final byte al = 0x09; // pattern
	// record types inside a pattern command
	static final byte ae = 0x0A;
	static final byte ag = 0x0B;

	private ab() {
	}
}
