/*
 * Bound Android service that owns the app's GATT client connections, one per device address in
 * gatts. A client binds, calls initialize to get the adapter, then connect; the callback turns
 * each link change and each successful read, write or notification into a broadcast that carries
 * EXTRA_ADDRESS and, for data, the value with its service and characteristic UUIDs. Reaching the
 * connected state starts service discovery at once, so getCharacteristic finds characteristics
 * only after ACTION_GATT_SERVICES_DISCOVERED. Unbinding closes and forgets every connection.
 */
package com.quanolin.vtble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashMap;
import java.util.UUID;

/**
 * The GATT client: one BluetoothGatt per device address. Link changes and GATT results are
 * broadcast with the actions and extras GattBroadcastReceiver reads.
 */
public class VTBluetoothLeService extends Service {
    private static final String TAG = VTBluetoothLeService.class.getSimpleName();

    public static final String ACTION_GATT_CONNECTED = "com.vtble.service..ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.vtble.service..ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.vtble.service..ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_READ = "com.vtble.service..ACTION_DATA_READ";
    public static final String ACTION_DATA_NOTIFICATION = "com.vtble.service..ACTION_DATA_NOTIFICATION";
    public static final String ACTION_DATA_WRITE = "com.vtble.service..ACTION_DATA_WRITE";
    public static final String EXTRA_ADDRESS = "com.vtble.service..EXTRA_ADDRESS";
    public static final String EXTRA_DATA = "com.vtble.service..EXTRA_DATA";
    public static final String EXTRA_SERVICE = "com.vtble.service.EXTRA_SERVICE";
    public static final String EXTRA_CHARACTERISTIC = "com.vtble.service.EXTRA_CHARACTERISTIC";

    /** Client characteristic configuration descriptor. */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address to client map; an entry stays after a disconnect so connect can reuse it, and only
     * close empties the map.
     */
    private final HashMap<String, BluetoothGatt> gatts = new HashMap<>();
    private int connectMode = BleManager.ROLE_CENTRAL;
    private final IBinder binder = new LocalBinder();

    /**
     * A client in the same process gets the service object itself from this binder and calls its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public VTBluetoothLeService getService() {
            return VTBluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing on unbind releases every GATT client, so a client that binds again must connect
        // each device anew.
        close();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            // Other states, such as connecting or disconnecting, send no broadcast.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                VtLog.info(TAG, "Connected to GATT server " + address);
                broadcast(new Intent(ACTION_GATT_CONNECTED), address);
                // Discovery starts as soon as the link is up; its result comes back through
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                VtLog.info(TAG, "Disconnected from GATT server " + address);
                broadcast(new Intent(ACTION_GATT_DISCONNECTED), address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so listeners get no discovered broadcast and the
            // device's characteristics stay unreachable.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED), gatt.getDevice().getAddress());
            } else {
                VtLog.error(TAG, "onServicesDiscovered status " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read sends nothing, so the caller learns of it only by the missing
            // broadcast; writes below work the same way.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_READ, gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications carry no status and are always broadcast.
            broadcast(ACTION_DATA_NOTIFICATION, gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_WRITE, gatt, characteristic);
            }
        }
    };

    private void broadcast(Intent intent, String address) {
        intent.putExtra(EXTRA_ADDRESS, address);
        sendBroadcast(intent);
    }

    /**
     * The value is taken from the characteristic at callback time and sent with its service and
     * characteristic UUIDs, so a receiver can tell which characteristic of which device the bytes
     * came from.
     */
    private void broadcast(String action, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, characteristic.getValue());
        intent.putExtra(EXTRA_SERVICE, characteristic.getService().getUuid().toString());
        intent.putExtra(EXTRA_CHARACTERISTIC, characteristic.getUuid().toString());
        broadcast(intent, gatt.getDevice().getAddress());
    }

    public void setConnectMode(int mode) {
        connectMode = mode;
    }

    /**
     * Must run before connect; returns false when the system has no Bluetooth manager or adapter,
     * and connect then refuses every address.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }
        return bluetoothAdapter != null;
    }

    /**
     * Reuses the device's BluetoothGatt when it has one.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            VtLog.error(TAG, "connect: adapter not initialized or no address");
            return false;
        }
        // A known address reconnects its existing BluetoothGatt instead of opening a second
        // client.
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            return gatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // autoConnect is false, so Android tries to connect now instead of waiting for the device
        // to come into range.
        gatt = device.connectGatt(this, false, gattCallback);
        gatts.put(address, gatt);
        // The result only says whether a client exists; the link itself is reported later through
        // ACTION_GATT_CONNECTED.
        return gatt != null;
    }

    public void disconnect(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            // The client stays in gatts after a disconnect, so a later connect reuses it; only
            // close releases it.
            gatt.disconnect();
        }
    }

    public boolean discoverServices(String address) {
        BluetoothGatt gatt = gatts.get(address);
        // False when the address has no client or the request could not be started; the outcome
        // arrives as a broadcast.
        return gatt != null && gatt.discoverServices();
    }

    /**
     * Null when the device has no link or the service or characteristic was not discovered.
     */
    public BluetoothGattCharacteristic getCharacteristic(String address, String serviceUUID, String characteristicUUID) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            return null;
        }
        // UUID.fromString throws IllegalArgumentException for a malformed UUID string.
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUUID));
        if (service == null) {
            return null;
        }
        return service.getCharacteristic(UUID.fromString(characteristicUUID));
    }

    public boolean readCharacteristic(String address, BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = gatts.get(address);
        // The value comes in an ACTION_DATA_READ broadcast, not in the return value, which only
        // says whether the read started.
        return gatt != null && gatt.readCharacteristic(characteristic);
    }

    /**
     * writeResponse picks a write with response; otherwise the write needs none.
     */
    public boolean writeCharacteristic(String address, BluetoothGattCharacteristic characteristic, boolean writeResponse) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            return false;
        }
        // The write type is set on the characteristic object itself and stays for its later writes
        // until changed here again.
        characteristic.setWriteType(writeResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // The bytes to send must already be set as the characteristic's value; a successful write
        // is broadcast as ACTION_DATA_WRITE.
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Switches the notification locally and in the client configuration descriptor.
     */
    public boolean setCharacteristicNotification(String address, String serviceUUID, BluetoothGattCharacteristic characteristic, boolean enable) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            return false;
        }
        // The local switch only lets Android pass notifications on; the peer starts sending them
        // after the descriptor write below.
        boolean result = gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // When the descriptor exists, the result becomes whether its write started, replacing
            // the local switch's result.
            result = gatt.writeDescriptor(descriptor);
        }
        return result;
    }

    public void close() {
        // Every client is closed, connected or not, and the map emptied, so calls by address
        // return false or null until connect runs again.
        for (BluetoothGatt gatt : gatts.values()) {
            gatt.close();
        }
        gatts.clear();
    }
}
