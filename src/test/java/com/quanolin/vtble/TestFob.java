package com.quanolin.vtble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Plays the key fob through Robolectric's Bluetooth shadows. The constructor switches on the BLE
 * feature and the adapter, makes VTBluetoothLeService bindable and clears BleManager's state left
 * by earlier tests; the fob offers every service the library uses.
 */
public class TestFob {
    /**
     * The remote device's address; connection changes are reported under it.
     */
    public static final String ADDRESS = "C4:BE:84:01:02:03";
    public static final String NAME = "MultiKey";
    /**
     * Each row is a service UUID followed by its characteristics' UUIDs.
     */
    private static final String[][] SERVICES = {
            {FobProfile.IMMEDIATE_ALERT_SERVICE, FobProfile.IMMEDIATE_ALERT_LEVEL},
            {FobProfile.TX_POWER_SERVICE, FobProfile.TX_POWER_LEVEL},
            {FobProfile.BUTTON_SERVICE, FobProfile.BUTTON_NOTIFICATION},
            {FobProfile.LINK_LOSS_SERVICE, FobProfile.LINK_LOSS_ALERT_LEVEL},
            {FobProfile.CONFIG_SERVICE, FobProfile.DEVICE_NAME, FobProfile.CONFIG_VALUE_P,
                    FobProfile.CONFIG_VALUE_M, FobProfile.CONFIG_NOTIFICATION},
            {FobProfile.COMMAND_SERVICE, FobProfile.COMMAND},
            {FobProfile.OAD_SERVICE, FobProfile.OAD_REQUEST, FobProfile.OAD_IMAGE_BLOCK},
            {BleUuids.STATUS_SERVICE_UUID, BleUuids.STATUS_CHARACTERISTIC_UUID},
            {BleConstants.DEVICE_INFO_SERVICE, BleConstants.FIRMWARE_CHARACTERISTIC},
            {BleConstants.BATTERY_SERVICE, BleConstants.BATTERY_CHARACTERISTIC},
            {BleConstants.EVENT_TYPE_LINK, BleConstants.EVENT_LINK_LOST, BleConstants.EVENT_LINK_WARNING}};

    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothDevice device;
    public final VTBluetoothLeService service;
    private final List<BluetoothGattService> services = new ArrayList<>();

    public TestFob() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service = Robolectric.setupService(VTBluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VTBluetoothLeService.class), service.onBind(null));
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        // BleManager is a singleton, so earlier state is cleared before this fob's scan and
        // connect.
        resetManager();
        for (String[] s : SERVICES) {
            BluetoothGattService gs = new BluetoothGattService(UUID.fromString(s[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int i = 1; i < s.length; i++) {
                // 0x3e is read, write without response, write, notify and indicate; 0x11 is read
                // and write permission.
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(s[i]), 0x3e, 0x11);
                // Every characteristic has the client config descriptor, so notifications can be
                // enabled on any of them.
                c.addDescriptor(new BluetoothGattDescriptor(VTBluetoothLeService.CLIENT_CONFIG, 0x11));
                gs.addCharacteristic(c);
            }
            services.add(gs);
        }
    }

    /** The fob as an earlier pairing left it in the history store. */
    public void saveInHistory() {
        VtBleDevice saved = new VtBleDevice(device, app);
        saved.setName(NAME);
        saved.setDeviceKey(new DeviceInfo((byte) 1, (byte) 1, (byte) 3, (byte) 1));
        DeviceHistoryStore.getInstance(app).addDevice(saved);
    }

    /** Sets the listener, initializes BleManager and lets the service binding complete. */
    public BleManager start(BleManagerListener listener) {
        BleManager manager = BleManager.getInstance();
        manager.setDeviceListener(listener);
        manager.initialize(app);
        idle();
        return manager;
    }

    /** A scan record: flags, then manufacturer data carrying protocol, type, sub type 3, version 1. */
    public static byte[] record(int protocol, int type) {
        // Each part starts with its length, counting the type byte: 2 covers 0x01 and 0x06, 8
        // covers 0xff and the seven bytes after it.
        return new byte[]{2, 0x01, 0x06, 8, (byte) 0xff, 0x00, 0x00, 0x00, (byte) protocol, (byte) type, 3, 1};
    }

    /** Hands the record to the one LE scan callback and runs the main looper. */
    public void advertise(byte[] scanRecord) {
        // A scan must be running, so there is a callback to hand the record to; the signal
        // strength is always -60.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -60, scanRecord);
        idle();
    }

    /** The GATT the library opened to the fob last, or null. */
    public ShadowBluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.isEmpty() ? null : shadowOf(gatts.get(gatts.size() - 1));
    }

    /**
     * The fob accepts the pending connect: its services become discoverable and the link comes up.
     * After a drop, that is only when the app has asked for the link again.
     */
    public void accept() {
        // Idling first lets a pending connect reach the shadow, so gatt() returns the GATT it
        // opened.
        idle();
        ShadowBluetoothGatt gatt = gatt();
        if (gatt.getGattCallback() instanceof Away) {
            Away away = (Away) gatt.getGattCallback();
            gatt.setGattCallback(away.callback);
            // The app's callback is restored either way, but the link comes up only if a state
            // change reached Away.
            if (!away.asked) return;
        }
        for (BluetoothGattService s : services) {
            // Services and notifications are in place before the connection is reported, so
            // discovery after it finds them.
            gatt.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) gatt.allowCharacteristicNotification(c);
        }
        gatt.notifyConnection(ADDRESS);
        idle();
    }

    /** The link drops and the fob is out of range until it accepts. */
    public void drop() {
        // The app's callback hears the disconnection before Away takes its place; state changes
        // from then on only mark a request.
        gatt().notifyDisconnection(ADDRESS);
        gatt().setGattCallback(new Away(gatt().getGattCallback()));
        idle();
    }

    /** Stands for the app's callback while the fob is away: it only notes that a connect was asked. */
    private static class Away extends BluetoothGattCallback {
        final BluetoothGattCallback callback;
        boolean asked;

        Away(BluetoothGattCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            asked = true;
        }
    }

    public BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
        for (BluetoothGattService s : services) {
            if (s.getUuid().toString().equals(serviceUuid)) return s.getCharacteristic(UUID.fromString(characteristicUuid));
        }
        return null;
    }

    /** The value the characteristic holds: what the phone wrote there last. */
    public byte[] valueOf(String serviceUuid, String characteristicUuid) {
        // Null while the phone has written nothing there; a pair not in SERVICES throws.
        return characteristic(serviceUuid, characteristicUuid).getValue();
    }

    /** The fob answers a read of the characteristic with value. */
    public void answerRead(String serviceUuid, String characteristicUuid, byte[] value) {
        BluetoothGattCharacteristic c = characteristic(serviceUuid, characteristicUuid);
        c.setValue(value);
        gatt().readIncomingCharacteristic(c);
        idle();
    }

    /** The fob notifies value on the characteristic. */
    public void sendNotification(String serviceUuid, String characteristicUuid, byte[] value) {
        BluetoothGattCharacteristic c = characteristic(serviceUuid, characteristicUuid);
        c.setValue(value);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The callback in place on the last GATT is called directly, so the value arrives as a
        // notification.
        gatt().getGattCallback().onCharacteristicChanged(gatts.get(gatts.size() - 1), c);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empties BleManager's lists and flags, which live on from earlier tests in the same JVM. */
    public static void resetManager() {
        BleManager m = BleManager.getInstance();
        m.getDiscoveredDevices().clear();
        m.getActiveDevices().clear();
        m.getHistoryDevices().clear();
        m.deviceListener = null;
        m.bleService = null;
        m.connecting = false;
        m.deviceFilters = new ArrayList<>();
        m.scanTargets = new ArrayList<>();
        try {
            // scanning is private, hence reflection; a renamed field fails every fob construction
            // with an AssertionError.
            Field scanning = BleManager.class.getDeclaredField("scanning");
            scanning.setAccessible(true);
            scanning.setBoolean(m, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
