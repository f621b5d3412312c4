/*
 * Decodes four identification bytes from a 7-byte advertising record into protocol, device type,
 * subtype and version, and renders them as bracketed labels. fromAdRecord checks the length, and
 * the private constructor copies data bytes 3 to 6. The public constructors allow the same fields
 * to be set directly. toString joins the protocol, type and subtype labels with the version
 * number, and the subtype label depends on both type and sub.
 */
package com.quanolin.vtble;

public class DeviceInfo {

	public static final byte CODE_0A = 0;
	public static final byte CODE_1A = 1;
	public static final byte CODE_2A = 2;
	public static final byte CODE_3A = 3;
	public static final byte CODE_4A = 4;
	/**
	 * Vendor codes; the values match the numbers listed in vendorName.
	 */
	public static final byte VENDOR_QUANOLIN = 0x00;
	public static final byte VENDOR_SIC = 0x01;
	public static final byte VENDOR_HEALTH_SCALE = 0x02;
	public static final byte VENDOR_LOVEFIT = 0x03;
	public static final byte VENDOR_HUIBAO = 0x04;
	public static final byte VENDOR_FITCUTE = 0x05;
	public static final byte VENDOR_PUTIAN = 0x06;
	public static final byte VENDOR_MEIFU = 0x07;
	public static final byte VENDOR_MEIFU_ODM = 0x08;
	public static final byte VENDOR_LONGCHEER_AEP = 9;
	public static final byte VENDOR_LONGCHEER_MMX = 10;
	public static final byte VENDOR_PUTIAN_POLAR = 11;
	public static final byte VENDOR_ODW = 12;
	public static final byte CODE_13 = 13;
	public static final byte CODE_14 = 14;
	public static final byte CODE_15 = 15;
	public static final byte VENDOR_MAGIC_MOTION = 16;
	public static final byte CODE_17 = 17;
	public static final byte CODE_18 = 18;
	public static final byte CODE_19 = 19;
	public static final byte CODE_20 = 20;
	/**
	 * Protocol codes 0x01 and 0x02 are the values that protocolName labels STD and OTA.
	 */
	public static final byte PROTOCOL_STD = 0x01;
	public static final byte CODE_21 = 21;
	public static final byte CODE_22 = 22;
	public static final byte CODE_23 = 23;
	public static final byte CODE_24 = 24;
	public static final byte CODE_25 = 25;
	public static final byte CODE_26 = 26;
	public static final byte CODE_27 = 27;
	public static final byte CODE_NEG_2 = -2;
	public static final byte CODE_NEG_1 = -1;
	public static final byte PROTOCOL_OTA = 0x02;
	
	public static final byte TYPE_VTAG = 0x01;
	/**
	 * Scale subtype codes, matched against sub when type is 3.
	 */
	public static final byte SCALE_DEFAULT = 0x00;
	public static final byte SCALE_FAT = 0x01;
	public static final byte SCALE_KIDS = 0x02;
	public static final byte SCALE_WEIGHT = 0x03;
	/**
	 * Subtype code for type 5; subTypeName uses it as a case label.
	 */
	public static final byte BEACON_GO = 0x02;
	
	/**
	 * Toy subtype codes, matched against sub when type is 2.
	 */
	public static final byte TOY_SMV_NO_LED = 0x01;
	public static final byte TOY_SMV_WITH_LED = 0x02;
	public static final byte TOY_LIGHTING = 0x03;
	public static final byte TOY_MASSAGER_NO_LED = 0x04;
	public static final byte TOY_MASSAGER_WITH_LED = 0x05;

	/**
	 * Its value 0x06 equals the type code that typeName labels Smart Bean.
	 */
	public static final byte SMART_BEAN_DEFAULT = 0x06;
	public static final byte CODE_7 = 7;

	
	public static final byte CODE_3 = 0x03;
	public static final byte CODE_0 = 0x00;
	public static final byte CODE_1 = 0x01;
	public static final byte CODE_2 = 0x02;

	public static final byte CODE_3B = 0x3;
	public static final byte CODE_4 = 0x4;
	public static final byte CODE_4B = 0x04;
	public static final byte CODE_5 = 0x05;
	public static final byte CODE_0B = 0x00;
	public static final byte CODE_1B = 0x01;
	public static final byte CODE_6 = 0x6;
	
	/**
	 * Returns null unless the value holds exactly 7 bytes, so the constructor's reads of indexes 3
	 * to 6 stay in range; bytes 0 to 2 are not read.
	 */
	public static DeviceInfo fromAdRecord(AdRecord record) {
		if(record.getData().length != 7) return null;
		return new DeviceInfo(record);
	}
	
	/**
	 * Raw signed bytes from the record or constructor; the label methods match them against codes
	 * and fall back to unknown labels.
	 */
	private byte protocol;
	private byte type;
	private byte sub;
	private byte version;
	
	public DeviceInfo() {}
	
	public DeviceInfo(byte protocol, byte type, byte sub, byte version) {
		this.protocol = protocol;
		this.type = type;
		this.sub = sub;
		this.version = version;
	}
	
	private DeviceInfo(AdRecord record) {
		byte[] data = record.getData();
		protocol = data[3];
		type = data[4];
		sub = data[5];
		version = data[6];
	}
	
	public byte getProtocol() {
		return protocol;
	}
	
	public byte getType() {
		return type;
	}
	
	public byte getSubType() {
		return sub;
	}
	
	public byte getVersion() {
		return version;
	}
	
	/**
	 * Any code other than 1 or 2 maps to the unknown label.
	 */
	private String protocolName() {
		String name;
		switch(protocol) {
		case 0x01:
			name = "[Protocol]STD";
			break;
		case 0x02:
			name = "[Protocol]OTA";
			break;
		default:
			name = "[Protocol]unknown";
			break;
		}
		
		return name;
	}
	
	/**
	 * Codes 1 to 6 name device families; the same codes select the subtype table in subTypeName.
	 */
	private String typeName() {
		String name;
		switch(type) {
		case 0x01:
			name = "[Type]VTag";
			break;
		case 0x02:
			name = "[Type]VToy";
			break;
		case 0X03:
			name = "[Type]VScale";
			break;
		case 0x04:
			name = "[Type]Module";
			break;
		case 0x05:
			name = "[Type]Vibeacon";
			break;
		case 0x06:
			name = "[Type]Smart Bean";
			break;
		default:
			name = "[Type]unknown";
			break;
		}
		
		return name;
	}
	
	private String vendorName() {
		String vendor;
		switch(type) {
		case 0x00:
			vendor = "[Vendor]QuanoLin";
			break;
		case 0x01:
			vendor = "[Vendor]Sic";
			break;
		case 0x02:
			vendor = "[Vendor]HealthScale";
			break;
		case 0x03:
			vendor = "[Vendor]Lovefit";
			break;
		case 0x04:
			vendor = "[Vendor]Huibao";
			break;
		case 0x05:
			vendor = "[Vendor]FitCute";
			break;
		case 0x06:
			vendor = "[Vendor]Putian";
			break;
		case 0x07:
			vendor = "[Vendor]Meifu";
			break;
		case 0x08:
			vendor = "[Vendor]Meifu ODM";
			break;
		case 0x09:
			vendor = "[Vendor]Longcheer AEP";
			break;
		case 0x0A:
			vendor = "[Vendor]Longcheer MMX";
			break;
		case 0x0B:
			vendor = "[Vendor]Putian Polar";
			break;
		case 0x0C:
			vendor = "[Vendor]ODW";
			break;
		case 0x10:
			vendor = "[Vendor]Magic Motion";
			break;
		case -1:
			vendor = "[Vendor]Mini Vibra";
			break;
		default:
			vendor = "[Vendor]unknown";
			break;
		}
		
		return vendor;
	}

	/**
	 * Chooses the subtype table by type, then the label by sub. Type 4 has no named subtypes, so
	 * every sub gives Unknown, while an unrecognised type gives lowercase unknown. Example: type 3
	 * with sub 1 gives [SubType]Fat.
	 */
	private String subTypeName() {
		String name;
		switch (type) {
			case 1: {//vtag
				switch (sub) {
					case 0x00:
						name = "[SubType]Generic";
						break;
					case 0x01:
						name = "[SubType]miniTag";
						break;
					case 0x02:
						name = "[SubType]VTag Nopair";
						break;
					case 0x03:
						name = "[SubType]Longcheer MultiKey";
						break;
					default:
						name = "[SubType]Unknown";
						break;
				}
				break;
			}
			case 2: {   //vtoy
				switch (sub) {
					case 0x01:
						name = "[SubType]SMV w/o LED";
						break;
					case 0x02:
						name = "[SubType]SMV with LED";
						break;
					case 0x03:
						name = "[SubType]Lighting";
						break;
					case 0x04:
						name = "[SubType]Massager w/o LED";
						break;
					case 0x05:
						name = "[SubType]Massager with LED";
						break;
					default:
						name = "[SubType]Unknown";
						break;
				}
				break;
			}
			case 3: { //vscale
				switch (sub) {
					case 0x00:
						name = "[SubType]Default";
						break;
					case 0x01:
						name = "[SubType]Fat";
						break;
					case 0x02:
						name = "[SubType]Kids";
						break;
					case 0x03:
						name = "[SubType]Weight";
						break;
					default:
						name = "[SubType]Unknown";
						break;
				}
				break;
			}
			case 4: { //module
				switch (sub) {
					default:
						name = "[SubType]Unknown";
						break;
				}
				break;
			}
			case 5: { //vibeacon
				switch (sub) {
					case 0x00:
						name = "[SubType]Default";
						break;
					// BEACON_GO is a byte constant of 0x02, which Java accepts as a case label
					// here.
					case BEACON_GO:
						name = "[SubType]BeaconGo";
						break;
					default:
						name = "[SubType]Unknown";
						break;
				}
				break;
			}
			case 6: {//smart bean
				switch (sub) {
					case 0x00:
						name = "[SubType]Default";
						break;
					default:
						name = "[SubType]Unknown";
						break;
				}
				break;
			}
			default:
				name = "[SubType]unknown";
				break;
		}

		return name;
	}
	
	/**
	 * The version byte is appended as a signed decimal, so 0xFF prints as -1. Example: bytes 3 to
	 * 6 holding 01 03 01 05 give [Protocol]STD[Type]VScale[SubType]Fat5.
	 */
	@Override
    public String toString() {
		return protocolName() + typeName() + subTypeName() + getVersion();
	}
}
