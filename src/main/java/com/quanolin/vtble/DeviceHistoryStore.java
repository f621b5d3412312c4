/*
 * Keeps the remembered BLE devices in a SQLite table, one row per Bluetooth address, and rebuilds
 * BleDevice objects from those rows. One store per application context is reached through
 * getInstance, and its DeviceDbHelper opens the database on the first read or write. toValues and
 * loadDevices use the same six columns in the same meaning, so a device saved by addDevice or
 * updateDevice comes back from loadDevices with its name and key bytes.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The devices once connected, kept in DeviceDbHelper's device table. The key's version byte is
 * kept in the vendor column.
 */
public class DeviceHistoryStore {
    private static final String DB_NAME = "vtble_device.db";
    private static final String TABLE = "device";
    private static DeviceHistoryStore instance;

    private final Context context;
    private final DeviceDbHelper dbHelper;

    private DeviceHistoryStore(Context context) {
        this.context = context;
        dbHelper = new DeviceDbHelper(context, DB_NAME);
    }

    /**
     * One store per application context.
     */
    public static synchronized DeviceHistoryStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing with the application context, not the caller's, lets every activity and
        // service of one app share a store; a new one is made only on first use or when the
        // application context differs.
        if (instance == null || instance.context != app) {
            instance = new DeviceHistoryStore(app);
        }
        return instance;
    }

    /**
     * Each row becomes the device class ScanResultTask gives its protocol and type, with its name
     * and key.
     */
    public ArrayList<BleDevice> loadDevices() {
        ArrayList<BleDevice> devices = new ArrayList<>();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The projection order fixes the indexes read below: 0 is the address, 1 the name, and 2
        // to 5 the four key bytes.
        Cursor cursor = db.query(TABLE, new String[]{"bt_address", "name", "protocol", "type", "sub_type", "vendor"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                BluetoothDevice device = manager.getAdapter().getRemoteDevice(cursor.getString(0));
                // The int columns are narrowed back to bytes; the fourth argument comes from the
                // vendor column, which holds the key's version as toValues writes it.
                DeviceInfo key = new DeviceInfo((byte) cursor.getInt(2), (byte) cursor.getInt(3),
                        (byte) cursor.getInt(4), (byte) cursor.getInt(5));
                // The device class is picked from the stored protocol and type, so a row rebuilds
                // as the same kind of device that was saved.
                BleDevice bleDevice = ScanResultTask.newDevice(device, context, key.getProtocol(), key.getType());
                bleDevice.setName(cursor.getString(1));
                bleDevice.setDeviceKey(key);
                devices.add(bleDevice);
            }
        } finally {
            // The cursor is closed even when building a device throws partway, in which case no
            // list is returned.
            cursor.close();
        }
        return devices;
    }

    /**
     * Builds one row from a device; both its Bluetooth device and its device key must be set.
     */
    private static ContentValues toValues(BleDevice bleDevice) {
        DeviceInfo key = bleDevice.getDeviceKey();
        ContentValues values = new ContentValues();
        values.put("bt_address", bleDevice.getDevice().getAddress());
        values.put("name", bleDevice.getName());
        values.put("protocol", key.getProtocol());
        values.put("type", key.getType());
        values.put("sub_type", key.getSubType());
        values.put("vendor", key.getVersion());
        return values;
    }

    public void addDevice(BleDevice bleDevice) {
        dbHelper.getWritableDatabase().insert(TABLE, null, toValues(bleDevice));
    }

    public void updateDevice(BleDevice bleDevice) {
        // Rows are matched by address, so a device that was never added changes no row.
        dbHelper.getWritableDatabase().update(TABLE, toValues(bleDevice), "bt_address = ?",
                new String[]{bleDevice.getDevice().getAddress()});
    }

    public void removeDevice(BleDevice bleDevice) {
        // A null device is ignored instead of failing on its address.
        if (bleDevice == null) return;
        dbHelper.getWritableDatabase().delete(TABLE, "bt_address = ?",
                new String[]{bleDevice.getDevice().getAddress()});
    }
}
