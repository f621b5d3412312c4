package com.quanolin.vtble;

/**
 * The fob's GATT service and characteristic UUIDs and its command bytes. Standard roles take the
 * Bluetooth SIG UUIDs; the fob's own services have vendor UUIDs.
 */
final class FobProfile {
	// immediate alert: alert level
	static final String IMMEDIATE_ALERT_SERVICE = "00001802-0000-1000-8000-00805f9b34fb";
	/**
	 * Same UUID as LINK_LOSS_ALERT_LEVEL; only the service tells the two apart.
	 */
	static final String IMMEDIATE_ALERT_LEVEL = "00002a06-0000-1000-8000-00805f9b34fb";
	// Tx power: Tx power level
	static final String TX_POWER_SERVICE = "00001804-0000-1000-8000-00805f9b34fb";
	static final String TX_POWER_LEVEL = "00002a07-0000-1000-8000-00805f9b34fb";
	// key service: button notification
	static final String BUTTON_SERVICE = "0000ffe0-5a71-4e6f-b1e2-7654a3c2d100";
	/**
	 * Vendor UUIDs share one base. The first hex digits give the service (ffX0) and its
	 * characteristics (ffX1 and up).
	 */
	static final String BUTTON_NOTIFICATION = "0000ffe1-5a71-4e6f-b1e2-7654a3c2d100";
	// link loss: alert level
	static final String LINK_LOSS_SERVICE = "00001803-0000-1000-8000-00805f9b34fb";
	/**
	 * Also 0x2A06, so look it up under LINK_LOSS_SERVICE and not under the immediate alert
	 * service.
	 */
	static final String LINK_LOSS_ALERT_LEVEL = "00002a06-0000-1000-8000-00805f9b34fb";
	// config service: device name, config values P and M, config notification
	static final String CONFIG_SERVICE = "0000ffa0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String DEVICE_NAME = "0000ffa1-5a71-4e6f-b1e2-7654a3c2d100";
	static final String CONFIG_VALUE_P = "0000ffa2-5a71-4e6f-b1e2-7654a3c2d100";
	static final String CONFIG_VALUE_M = "0000ffa3-5a71-4e6f-b1e2-7654a3c2d100";
	static final String CONFIG_NOTIFICATION = "0000ffa4-5a71-4e6f-b1e2-7654a3c2d100";
	// command service: command characteristic
	static final String COMMAND_SERVICE = "0000ffb0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String COMMAND = "0000ffb1-5a71-4e6f-b1e2-7654a3c2d100";
	// firmware update (OAD) service: request/config, image block
	static final String OAD_SERVICE = "0000ffc0-5a71-4e6f-b1e2-7654a3c2d100";
	static final String OAD_REQUEST = "0000ffc1-5a71-4e6f-b1e2-7654a3c2d100";
	static final String OAD_IMAGE_BLOCK = "0000ffc2-5a71-4e6f-b1e2-7654a3c2d100";

	// command types (byte 1 of a command)
	static final byte CMD_POWER_OFF = 0x01;
	static final byte CMD_FLAG = 0x02;
	static final byte CMD_WRITE_REGISTER_A = 0x03;
	static final byte CMD_WRITE_REGISTER_B = 0x04;
	static final byte CMD_RESET = 0x05;
	static final byte CMD_PATTERN = 0x09;
	// record types inside a pattern command
	static final byte RECORD_ACTION = 0x0A;
	static final byte RECORD_PATTERN = 0x0B;

	private FobProfile() {
	}
}
