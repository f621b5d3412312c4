/*
 * Runs BLE for the app as one shared instance. initialize stores the context, checks for BLE and
 * fetches the adapter, loads saved history, registers the GATT and bond receivers and binds
 * VTBluetoothLeService, whose reference arrives later through BleServiceConnection. Scans run
 * through the adapter's LeScan API with a timeout on mainHandler, and matches from ScanResultTask
 * land in the discovered list. GATT operations take the device's address and forward it to the
 * bound service. Three lists track discovered, active and history devices, the last mirrored in
 * DeviceHistoryStore; release disconnects active devices, unregisters the receivers and unbinds.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.quanolin.vtble.BleDevice.DeviceStatus;

import java.util.ArrayList;

public class BleManager {
    static final String TAG = BleManager.class.getSimpleName();
    private static final String APP_NAME = "SMV for Android";
    private static final String DEVICE_MODEL_NAME = "Smart Mini Vibe";
    public enum DeviceListType {
        DISCOVERED_DEVICE_LIST,
        ACTIVIE_DEVICE_LIST,
        HISTORY_DEVICE_LIST
    }
    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder class, so
     * construction is lazy and happens once.
     */
    private static class BleManagerHolder {
        static final BleManager INSTANCE = new BleManager();
    }

    /*error id*/
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_PENDING = 2;

    /*Role*/
    public static final int ROLE_CENTRAL = 0x01;
    public static final int ROLE_PERIPHERAL = 0x02;

    /*state*/
    public static final String STATE_CONNECTED = "ble_connected";
    public static final String STATE_CONNECTING = "ble_connecting";
    public static final String STATE_DISCONNECTED = "ble_disconnected";

    /**
     * Null until initialize receives a non-null context. broadcast does nothing before then, while
     * isBleSupported and release dereference it directly.
     */
    Context context;

    /**
     * Scan length in milliseconds; 20 seconds until startScan or startScanWithFilter overwrites
     * it.
     */
    private long scanPeriod = 20000;
    private byte[] scanFilter = null;
    VTBluetoothLeService bleService;

    /**
     * Created in initialize on the calling thread's Looper, so scan results, the scan timeout and
     * connect tasks all run on that thread.
     */
    Handler mainHandler;
    private Runnable scanTimeout;
    private Handler delayHandler;
    /**
     * Copied into the service only when it binds; calling setConnectMode afterwards changes this
     * field alone.
     */
    int connectMode = ROLE_CENTRAL;

    private int state = BluetoothGatt.STATE_DISCONNECTED;
    private BluetoothAdapter bluetoothAdapter;

    private BluetoothGattCharacteristic lastCharacteristic;
    /**
     * Overwritten by connect, connectDelayed, disconnect and discoverServices with the address of
     * the device each was given, so it holds the most recent one.
     */
    String deviceAddress;
    boolean connecting = false;
    private boolean scanning = false;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private ArrayList<BluetoothGattCharacteristic> notifyCharacteristics = new ArrayList<>();
    private ArrayList<BleDevice> discoveredDevices = new ArrayList<>();
    private ArrayList<BleDevice> activeDevices = new ArrayList<>();
    private ArrayList<BleDevice> historyDevices = new ArrayList<>();

    private DeviceHistoryStore deviceStorage;

    /**
     * Read by ScanResultTask on every result. startScan and setScanTargets store the caller's list
     * itself, so the caller's later edits change matching.
     */
    ArrayList<DeviceInfo> deviceFilters = new ArrayList<DeviceInfo>();
    ArrayList<ScanTarget> scanTargets = new ArrayList<ScanTarget>();

    //BLE Service listeners
    private BluetoothAdapter.LeScanCallback scanCallback = new LeScanHandler(this);

    private final ServiceConnection serviceConnection = new BleServiceConnection(this);

    private final BroadcastReceiver gattReceiver = new GattBroadcastReceiver(this);

    private BroadcastReceiver bondStateReceiver = new BondStateReceiver(this);

    BleManagerListener deviceListener;

    private BleManager() {
    }

    void broadcast(String action) {
        if (context != null) {
            context.sendBroadcast(new Intent(action));
        }
    }

    /**
     * Returns false for a null context or missing BLE support, and otherwise the bindService
     * result, which only says the bind was started; bleService is set later. Each call appends the
     * stored devices to historyDevices and registers both receivers again, so call it once before
     * release.
     */
    public boolean initialize(Context context) {
        boolean result = false;
        VtLog.debug(TAG, "Device Model =" + Build.MODEL);
        if (context == null) {
        } else {
            this.context = context;
            // Besides checking, isBleSupported sets bluetoothAdapter, which scanning,
            // getRemoteDevice and the enable methods need.
            if (this.isBleSupported()) {
                mainHandler = new Handler();
                delayHandler = new Handler();
                deviceStorage = DeviceHistoryStore.getInstance(context);
                historyDevices.addAll(deviceStorage.loadDevices());
                VtLog.debug(TAG, "registerReceiver 1");
                this.context.registerReceiver(this.gattReceiver, buildGattFilter());
                this.context.registerReceiver(this.bondStateReceiver, buildBondFilter());
                Intent gattServiceIntent = new Intent(this.context, VTBluetoothLeService.class);
                VtLog.info(TAG, "Start to bind ble service");
                result = this.context.bindService(gattServiceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                VtLog.debug(TAG, "result =" + result);
            }
        }

        return result;
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound, for example
     * on a second release. That case is logged and ignored.
     */
    private void unbindBleService() {
        try {
            if (serviceConnection != null) {
                VtLog.debug(TAG, "unBindBleService");
                context.unbindService(serviceConnection);
                bleService = null;
            }
        } catch (
            IllegalArgumentException e) {
            VtLog.debug(TAG, "unBindBleService exception.");
        }
    }

    /**
     * Asks the service to disconnect each active device but leaves each one in activeDevices.
     * bleService must be bound.
     */
    public void disconnectAll() {
        BleDevice device;
        int i = 0;
        while (i < activeDevices.size()) {
            device = activeDevices.get(i);
            bleService.disconnect(device.getDevice().getAddress());
            i++;
        }
    }

    /**
     * Disconnects before unbinding so the service is still there to receive the requests. Errors
     * from unregistering receivers are swallowed, so release does not throw when a receiver is not
     * registered.
     */
    public void release() {
        disconnectAll();
        if (gattReceiver != null) {
            try {
                context.unregisterReceiver(gattReceiver);
            } catch (Exception e) {
            }
        }
        if (bondStateReceiver != null) {
            try {
                context.unregisterReceiver(bondStateReceiver);
            } catch (Exception e) {
            }
        }
        deviceListener = null;
        unbindBleService();
    }

    public static synchronized BleManager getInstance() {
        return BleManagerHolder.INSTANCE;
    }

    // discovered device management
    public ArrayList<BleDevice> getDiscoveredDevices() {
        return discoveredDevices;
    }

    public BleDevice getDiscoveredDevice(Integer position) {
        return discoveredDevices.get(position);
    }

    /**
     * Case-insensitive address match that returns the first hit, or null when none matches.
     */
    BleDevice findDiscoveredDevice(String address) {
        BleDevice bleDevice;
        int i = 0;
        while (i < discoveredDevices.size()) {
            bleDevice = discoveredDevices.get(i);
            if (bleDevice.getDevice().getAddress().equalsIgnoreCase(address)) {
                return bleDevice;
            }
            i++;
        }
        bleDevice = null;
        return bleDevice;
    }

    private void onDeviceFound(BluetoothDevice bluetoothDevice) {
        BleDevice bleDevice = new BleDevice(bluetoothDevice, this.context);
        addDiscoveredDevice(bleDevice);
    }

    /**
     * BleDevice does not override equals, so contains compares identity. A new object for an
     * address already listed is still appended, and ScanResultTask makes a new object for each
     * match.
     */
    final void addDiscoveredDevice(BleDevice bleDevice) {
        if (!this.discoveredDevices.contains(bleDevice)) {
            VtLog.debug(TAG, "mDiscoveredDeviceList device name = " + bleDevice.getName() + " address = " + bleDevice.getDevice().getAddress());
            this.discoveredDevices.add(bleDevice);
        }
    }

    /**
     * Removes only the first entry whose BluetoothDevice equals the given one's, and does nothing
     * when none matches.
     */
    private void removeDiscoveredDevice(BleDevice bleDevice) {
        int i = 0;
        while (i < getDiscoveredCount()) {
            if (getDiscoveredDevice(i).isSameDevice(bleDevice)) {
                VtLog.debug(TAG, "removeDiscoveredDevice device name = " + bleDevice.getName() + " address = " + bleDevice.getDevice().getAddress());
                this.discoveredDevices.remove(i);
                return;
            }
            i++;
        }
    }

    public Integer getDiscoveredCount() {
        return discoveredDevices.size();
    }

    // activated device management
    public ArrayList<BleDevice> getActiveDevices() {
        return activeDevices;
    }

    public BleDevice getActiveDevice(Integer position) {
        return activeDevices.get(position);
    }

    /**
     * Unlike the other finders, this trims the stored address and compares case-sensitively. It
     * keeps looping after a hit, so with two entries for one address it returns the later entry,
     * and null when none match. For example, a stored address with a trailing space still matches
     * the same address passed without it.
     */
    public BleDevice findActiveDevice(String address) {
        BleDevice bleDevice = null;
        int i = 0;
        while (i < activeDevices.size()) {
            BleDevice candidate = activeDevices.get(i);
            VtLog.debug(TAG, "device i address =#" + candidate.getDevice().getAddress() + "# active address =#" + address + "#");
            if (candidate.getDevice().getAddress().trim().equals(address)) {
                VtLog.debug(TAG, "equal");
                bleDevice = candidate;
            }
            VtLog.debug(TAG, "not equal");
            i++;
        }
        return bleDevice;
    }

    private void onDeviceBonded(BluetoothDevice bluetoothDevice) {
        BleDevice bleDevice = new BleDevice(bluetoothDevice, this.context);
        setActiveDevice(bleDevice);
    }

    /**
     * An entry with the same address, ignoring case, is replaced in place so its index is kept;
     * otherwise the device is appended. A null device, or one without a BluetoothDevice, is
     * ignored.
     */
    public void setActiveDevice(BleDevice bleDevice) {
        int i;
        if (bleDevice != null && bleDevice.getDevice() != null) {
            for (i = 0; i < activeDevices.size(); i++) {
                if (activeDevices.get(i).getDevice().getAddress().equalsIgnoreCase(bleDevice.getDevice().getAddress())) {
                    VtLog.debug(TAG, "replace device name = " + bleDevice.getName() + " address = " + bleDevice.getDevice().getAddress());
                    activeDevices.set(i, bleDevice);
                    return;
                }
            }
            if (!activeDevices.contains(bleDevice)) {
                VtLog.debug(TAG, "setActiveDevice device name = " + bleDevice.getName() + " address = " + bleDevice.getDevice().getAddress());
                activeDevices.add(bleDevice);
            }
        }
    }

    private void removeActiveDevice(BleDevice bleDevice) {
        int i = 0;
        while (i < getActiveCount()) {
            if (getActiveDevice(i).isSameDevice(bleDevice)) {
                VtLog.debug(TAG, "removeActiveDevice device name = " + bleDevice.getName() + " address = " + bleDevice.getDevice().getAddress());
                activeDevices.remove(i);
                return;
            }
            i++;
        }
    }

    public Integer getActiveCount() {
        return activeDevices.size();
    }

    // device history management
    public ArrayList<BleDevice> getHistoryDevices() {
        return historyDevices;
    }

    public BleDevice getHistoryDevice(Integer position) {
        return historyDevices.get(position);
    }

    public Integer getHistoryCount() {
        return historyDevices.size();
    }

    public BleDevice findHistoryDevice(String address) {
        BleDevice bleDevice;
        int i = 0;
        while (i < historyDevices.size()) {
            bleDevice = historyDevices.get(i);
            if (bleDevice.getDevice().getAddress().equalsIgnoreCase(address)) {
                return bleDevice;
            }
            i++;
        }
        bleDevice = null;
        return bleDevice;
    }

    /**
     * A paired device leaves history holding only itself: each old entry is removed from storage,
     * the list is cleared, and the new device is stored. Unpaired devices are inserted or replaced
     * by address. For example, history [A, B] plus paired C gives [C]; then an unpaired object
     * with C's address replaces C at index 0 and updates storage.
     */
    public void addHistoryDevice(BleDevice bleDevice) {
        if (bleDevice != null && historyDevices != null) {
            if (bleDevice.getPaired()) {
                for (BleDevice old : historyDevices) deviceStorage.removeDevice(old);
                historyDevices.clear();
                historyDevices.add(bleDevice);
                deviceStorage.addDevice(bleDevice);
            } else {
                int index = indexOfHistory(bleDevice.getDevice().getAddress());
                if (-1 == index) {
                    historyDevices.add(bleDevice);
                    deviceStorage.addDevice(bleDevice);
                } else {
                    historyDevices.set(index, bleDevice);
                    deviceStorage.updateDevice(bleDevice);
                }
            }
        }
    }

    /**
     * Index of the first case-insensitive address match, or -1 when there is none.
     */
    private int indexOfHistory(String address) {
        if (historyDevices != null) {
            int i = 0;
            while (i < historyDevices.size()) {
                if (historyDevices.get(i).getDevice().getAddress().equalsIgnoreCase(address)) {
                    return i;
                }
                i++;
            }
            return -1;
        }
        return -1;
    }

    /**
     * List removal uses identity because BleDevice does not override equals, so only the same
     * object leaves the list. The storage call is made either way.
     */
    public void removeHistoryDevice(BleDevice bleDevice) {
        historyDevices.remove(bleDevice);
        deviceStorage.removeDevice(bleDevice);
    }

    /**
     * Shows a toast and returns false when the system lacks the BLE feature or has no adapter; on
     * success it sets bluetoothAdapter as a side effect. scanLeDevice runs this check on every
     * call.
     */
    public boolean isBleSupported() {
        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this.context, "BLE is not supported", Toast.LENGTH_SHORT).show();
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        if (this.bluetoothAdapter != null) {
            return true;
        }
        Toast.makeText(this.context, "BLE is not supported", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void stopScan() {
        VtLog.debug(TAG, "stopScan");
        scanLeDevice(false);
    }

    /**
     * A filter that is null or not exactly 16 bytes clears scanFilter instead of failing, and the
     * scan still starts. scanSec is multiplied in int arithmetic, so 30 gives 30000 ms and values
     * above 2147483 wrap before the result is widened.
     */
    public void startScanWithFilter(int scanSec, byte[] advertisingData) {
        if (advertisingData == null) {
            scanFilter = null;
        } else if (advertisingData.length != 16) {
            scanFilter = null;
        } else {
            scanFilter = advertisingData;
        }
        scanPeriod = scanSec * 1000;
        scanLeDevice(true);
    }

    /**
     * deviceInfos replaces deviceFilters by reference. A null list turns off advertisement
     * matching in ScanResultTask, leaving only scanTargets.
     */
    public void startScan(int scanSec, ArrayList<DeviceInfo> deviceInfos) {
        deviceFilters = deviceInfos;
        scanPeriod = scanSec * 1000;
        scanLeDevice(true);
    }

    public void setScanTargets(ArrayList<ScanTarget> targets) {
        this.scanTargets = targets;
    }

    public void setConnectMode(int mode) {
        connectMode = mode;
    }

    public int getConnectMode() {
        return connectMode;
    }

    /**
     * A second start while scanning is ignored, so the first timeout stands. Stopping always
     * notifies onScanFinished even if no scan was running.
     */
    void scanLeDevice(boolean enabled) {
        VtLog.debug(TAG, "scanLeDevice");
        if (isBleSupported()) {
            if (enabled) {
                if (!this.scanning) {
                    // The timeout is posted before starting so the scan always ends after
                    // scanPeriod; an earlier scan's timeout still pending is dropped first.
                    this.mainHandler.removeCallbacks(scanTimeout);
                    scanTimeout = new ScanTimeoutTask(this);
                    this.mainHandler.postDelayed(scanTimeout, this.scanPeriod);
                    this.scanning = true;
                    this.bluetoothAdapter.startLeScan(this.scanCallback);
                }
            } else {
                this.scanning = false;
                VtLog.debug(TAG, "mBluetoothAdapter.stopLeScan");
                this.bluetoothAdapter.stopLeScan(this.scanCallback);

                if (deviceListener != null) {
                    deviceListener.onScanFinished();
                }
            }
        }
    }

    /**
     * Covers the service's GATT actions plus the classic discovery actions; all of them go to
     * GattBroadcastReceiver.
     */
    private static IntentFilter buildGattFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(VTBluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(VTBluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(VTBluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(VTBluetoothLeService.ACTION_DATA_READ);
        filter.addAction(VTBluetoothLeService.ACTION_DATA_WRITE);
        filter.addAction(VTBluetoothLeService.ACTION_DATA_NOTIFICATION);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }

    private static IntentFilter buildBondFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        return filter;
    }

    /**
     * Sets the value on the characteristic object first, then hands it to the service. Needs a
     * bound bleService and a BleDevice that carries a BluetoothDevice.
     */
    public void writeCharacteristic(BleDevice bleDevice, BluetoothGattCharacteristic characteristic, byte[] value, boolean writeResponse) {
        characteristic.setValue(value);
        bleService.writeCharacteristic(bleDevice.getDevice().getAddress(), characteristic, writeResponse);
    }

    /**
     * Returns before any connection attempt, because ConnectTask is posted with zero delay and
     * runs on a later turn of mainHandler.
     */
    public void connect(final BleDevice bleDevice) {
        deviceAddress = bleDevice.getDevice().getAddress();
        VtLog.info(TAG, "connect device: mDeviceAddress" + deviceAddress);
        connecting = true;
        // The device is made active first, so GattBroadcastReceiver finds it for its events.
        setActiveDevice(bleDevice);
        mainHandler.postDelayed(new ConnectTask(this), 0);
    }

    /**
     * Same as connect, but ConnectTask runs after delay milliseconds.
     */
    public void connectDelayed(final BleDevice bleDevice, int delay) {
        deviceAddress = bleDevice.getDevice().getAddress();
        VtLog.info(TAG, "connect device: mDeviceAddress" + deviceAddress);
        connecting = true;
        setActiveDevice(bleDevice);
        mainHandler.postDelayed(new ConnectTask(this), delay);
    }

    /**
     * Only sends the request and clears connecting; the device stays in activeDevices.
     */
    public void disconnect(BleDevice bleDevice) {
        deviceAddress = bleDevice.getDevice().getAddress();
        bleService.disconnect(deviceAddress);
        connecting = false;
    }

    public void discoverServices(BleDevice bleDevice) {
        deviceAddress = bleDevice.getDevice().getAddress();
        bleService.discoverServices(deviceAddress);
    }

    public void setDeviceListener(BleManagerListener deviceListener) {
        this.deviceListener = deviceListener;
    }
    public void clearDeviceListener() {
        this.deviceListener = null;
    }
    /**
     * Does nothing unless the status is neither DISCONNECTED nor DISCOVERED (a null status
     * passes), all arguments and bleService are present, and the service finds the characteristic.
     * The value read is not returned here.
     */
    public void readCharacteristic(BleDevice bleDevice, String serviceUUID, String characteristicUUID) {
        if (bleDevice != null && bleDevice.getStatus() != DeviceStatus.STATUS_DISCONNECTED && bleDevice.getStatus() != DeviceStatus.STATUS_DISCOVERED) {
            if (bleDevice.getDevice() != null && serviceUUID != null && characteristicUUID != null && bleService != null) {
                BluetoothGattCharacteristic characteristic = bleService.getCharacteristic(bleDevice.getDevice().getAddress(), serviceUUID, characteristicUUID);
                if (characteristic != null) {
                    bleService.readCharacteristic(bleDevice.getDevice().getAddress(), characteristic);
                }
            }
        }
    }

    /**
     * Returns true once the status, argument and service checks pass, even if getCharacteristic
     * returns null and nothing is written; returns false when any check fails.
     */
    public boolean writeCharacteristicValue(BleDevice bleDevice, String serviceUUID, String characteristicUUID, byte[] value, boolean writeResponse) {
        boolean result=false;
        if (bleDevice != null && bleDevice.getStatus() != DeviceStatus.STATUS_DISCONNECTED && bleDevice.getStatus() != DeviceStatus.STATUS_DISCOVERED) {
            if (bleDevice.getDevice() != null && serviceUUID != null && characteristicUUID != null && bleService != null) {
                BluetoothGattCharacteristic characteristic = bleService.getCharacteristic(bleDevice.getDevice().getAddress(), serviceUUID, characteristicUUID);
                if (characteristic != null) {
                    characteristic.setValue(value);
                    bleService.writeCharacteristic(bleDevice.getDevice().getAddress(), characteristic, writeResponse);
                }
                result=true;
            }
        }
        return result;
    }

    /**
     * Uses the same guards as readCharacteristic; enable turns notifications on or off for the
     * found characteristic.
     */
    public void setNotification(BleDevice bleDevice, String serviceUUID, String characteristicUUID, boolean enable) {
        if (bleDevice != null && bleDevice.getStatus() != DeviceStatus.STATUS_DISCONNECTED && bleDevice.getStatus() != DeviceStatus.STATUS_DISCOVERED) {
            if (bleDevice.getDevice() != null && serviceUUID != null && characteristicUUID != null && bleService != null) {
                BluetoothGattCharacteristic characteristic = bleService.getCharacteristic(bleDevice.getDevice().getAddress(), serviceUUID, characteristicUUID);
                if (characteristic != null) {
                    bleService.setCharacteristicNotification(bleDevice.getDevice().getAddress(), serviceUUID, characteristic, enable);
                }
            }
        }
    }

    BluetoothDevice getRemoteDevice(byte[] macValue) {
        return bluetoothAdapter.getRemoteDevice(HexUtils.formatMacAddress(macValue));
    }

    public void closeService() {
        if(bleService!=null){
            bleService.close();
        }
    }

    /**
     * Both methods need bluetoothAdapter from isBleSupported. enable and disable are called only
     * when the state differs, and they return before the adapter finishes switching.
     */
    public boolean isBluetoothEnabled(){
        return bluetoothAdapter.isEnabled();
    }

    public void setBluetoothEnabled(boolean enabled){
        if(enabled){
            if (!bluetoothAdapter.isEnabled()){
                bluetoothAdapter.enable();
            }
        }else {
            if (bluetoothAdapter.isEnabled()){
                bluetoothAdapter.disable();
            }
        }
    }
}
