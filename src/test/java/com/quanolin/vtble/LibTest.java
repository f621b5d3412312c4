/*
 * Tests the BLE library against TestFob: scanning with DeviceInfo filters and scan targets,
 * connecting and the history store, characteristic writes, reads and notifications, name length
 * limits and the firmware image transfer. setUp builds a new TestFob, which resets the BleManager
 * singleton, and starts the manager with one Recorder as its listener, so every test begins with
 * "bound" in events. Recorder turns callbacks into strings in events, or devices in found, and the
 * tests compare those lists. connected() scans, takes the newest found device, connects it and
 * lets the fob accept.
 */
package com.quanolin.vtble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: the library is built and tested without the app's packages.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibTest {
    /**
     * Callback log in arrival order; tests read its tail because earlier steps also log.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Devices reported by onDeviceDiscovered, in discovery order.
     */
    final List<BleDevice> found = new ArrayList<>();
    TestFob fob;
    BleManager m;

    /**
     * One object serves as manager, device and firmware listener. onEvent and onStep are left
     * empty, so they never show in events. onData logs the bytes as text, onDataWritten logs them
     * as a byte list, and onProgress logs only its second argument.
     */
    class Recorder implements BleManagerListener, DeviceListener, FirmwareUpdateListener {
        public void onServiceConnected() { events.add("bound"); }
        public void onScanFinished() { events.add("finished"); }
        public void onDeviceDiscovered(BleDevice d) { found.add(d); }
        public void onDeviceDisconnected(BleDevice d) { events.add("disconnected"); }
        public void onDeviceConnected(BleDevice d) { events.add("connected"); }
        public void onDeviceUpdated(BleDevice d) { events.add("updated"); }
        public void onDeviceServiceDiscovered(BleDevice d) { events.add("services"); }
        public void onData(String s, String c, byte[] data) { events.add("read " + s + " " + c + " " + new String(data)); }
        public void onEvent(String s, String c) { }
        public void onDataWritten(String s, String c, byte[] data) { events.add("notify " + s + " " + c + " " + Arrays.toString(data)); }
        public void onStart() { events.add("start"); }
        public void onProgress(float p, int s) { events.add("progress " + s); }
        public void onStep(int step) { }
        public void onComplete() { events.add("complete"); }
        public void onAbort() { events.add("abort"); }
    }

    final Recorder rec = new Recorder();

    @Before
    public void setUp() {
        fob = new TestFob();
        m = fob.start(rec);
    }

    /**
     * A fresh mutable list on each call; the two entries differ only in their first value, 1 or 2,
     * which lines up with the protocols the tests advertise through TestFob.record.
     */
    ArrayList<DeviceInfo> filters() {
        return new ArrayList<>(Arrays.asList(new DeviceInfo((byte) 1, (byte) 1, (byte) 0, (byte) -1),
                new DeviceInfo((byte) 2, (byte) 1, (byte) 0, (byte) -1)));
    }

    <T extends BleDevice> T connected(int protocol) {
        // The cast is unchecked, so the caller's type must match what the library built for that
        // protocol: VtBleDevice for 1 and FirmwareUpdater for 2, as search shows.
        m.startScan(10, filters());
        fob.advertise(TestFob.record(protocol, 1));
        BleDevice d = found.get(found.size() - 1);
        d.connect();
        fob.accept();
        return (T) d;
    }

    @Test
    public void search() {
        assertEquals(Arrays.asList("bound"), events);
        m.startScan(10, filters());
        // Type 5 matches neither filter, so nothing is reported; after the 10 s period the scan's
        // end is logged as the second event.
        fob.advertise(TestFob.record(1, 5));
        assertTrue(found.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("finished", events.get(1));
        // Each advertisement gets a new scan. The protocol 1 record yields a VtBleDevice carrying
        // type 1 and sub type 3 from the record; the protocol 2 record yields a FirmwareUpdater.
        m.startScan(10, filters());
        fob.advertise(TestFob.record(1, 1));
        m.startScan(10, filters());
        fob.advertise(TestFob.record(2, 1));
        assertTrue(found.get(0) instanceof VtBleDevice);
        assertEquals(1, found.get(0).getDeviceKey().getType());
        assertEquals(3, found.get(0).getDeviceKey().getSubType());
        assertTrue(found.get(1) instanceof FirmwareUpdater);
        assertEquals(2, found.get(1).getDeviceKey().getProtocol());
    }

    @Test
    public void scanRules() {
        // a scan stopped and started again keeps its whole period
        m.startScan(10, filters());
        // The first scan runs 5 s and is stopped, then a new 10 s scan runs 6 s: 11 s pass in all,
        // with a single finish logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        m.stopScan();
        m.startScan(10, filters());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("bound", "finished"), events);
        // targets alone, no filters: a named fob's flags-only record is passed over
        m.setScanTargets(new ArrayList<>(Arrays.asList(new ScanTarget("00:11:22:33:44:55", (byte) 1, (byte) 1, (byte) 3, (byte) 1))));
        // With null filters the scan has only the targets to go by. This record carries no
        // manufacturer data and comes from an address other than the target's, and nothing is
        // reported.
        m.startScan(10, null);
        fob.advertise(new byte[]{2, 0x01, 0x00, 0x00});
        assertTrue(found.isEmpty());
    }

    @Test
    public void connectSavesHistory() {
        VtBleDevice d = connected(1);
        // Connect is logged before service discovery.
        assertEquals(Arrays.asList("connected", "services"), events.subList(events.size() - 2, events.size()));
        assertTrue(m.getHistoryDevices().contains(d));
        // A second connect to a device already in history still leaves one stored entry.
        d.connect();
        fob.idle();
        List<BleDevice> saved = DeviceHistoryStore.getInstance(fob.app).loadDevices();
        assertEquals(1, saved.size());
        BleDevice s = saved.get(0);
        assertTrue(s instanceof VtBleDevice);
        assertEquals(TestFob.ADDRESS, s.getDevice().getAddress());
        assertEquals(TestFob.NAME, s.getName());
        // Keys are compared through their string forms.
        assertEquals("" + d.getDeviceKey(), "" + s.getDeviceKey());
        d.removeFromHistory();
        assertTrue(DeviceHistoryStore.getInstance(fob.app).loadDevices().isEmpty());
        // a paired device becomes the only entry, in the store too
        m.addHistoryDevice(d);
        BleDevice band = new BandControlDevice(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), fob.app);
        band.setDeviceKey(new DeviceInfo((byte) 1, (byte) 2, (byte) 0, (byte) 1));
        m.addHistoryDevice(band);
        saved = DeviceHistoryStore.getInstance(fob.app).loadDevices();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0) instanceof BandControlDevice);
    }

    @Test
    public void talk() {
        VtBleDevice d = connected(1);
        // From here on the device reports reads and notifications to rec.
        d.setListener(rec);
        assertTrue(d.immediateAlert((byte) 2));
        assertArrayEquals(new byte[]{2}, fob.valueOf(FobProfile.IMMEDIATE_ALERT_SERVICE, FobProfile.IMMEDIATE_ALERT_LEVEL));
        // Each write carries a leading count of the bytes that follow: 3 for "Key", 6 for the
        // timeout command and 1 for power off. The timeout 300 appears low byte first as 0x2c then
        // 1, since 0x2c + 1 × 256 = 300.
        d.writeDeviceName("Key");
        assertArrayEquals(new byte[]{3, 'K', 'e', 'y'}, fob.valueOf(FobProfile.CONFIG_SERVICE, FobProfile.DEVICE_NAME));
        d.writeTimeout(300);
        assertArrayEquals(new byte[]{6, 7, 0, 0x2c, 1, 0, 0}, fob.valueOf(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND));
        d.powerOff();
        assertArrayEquals(new byte[]{1, FobProfile.CMD_POWER_OFF}, fob.valueOf(FobProfile.COMMAND_SERVICE, FobProfile.COMMAND));
        // A read answer arrives through onData as text, and a notification through onDataWritten
        // as a byte list.
        fob.answerRead(BleConstants.DEVICE_INFO_SERVICE, BleConstants.FIRMWARE_CHARACTERISTIC, "1.0".getBytes());
        fob.sendNotification(FobProfile.BUTTON_SERVICE, FobProfile.BUTTON_NOTIFICATION, new byte[]{2, 2, 6});
        assertTrue(events.contains("read " + BleConstants.DEVICE_INFO_SERVICE + " " + BleConstants.FIRMWARE_CHARACTERISTIC + " 1.0"));
        assertTrue(events.contains("notify " + FobProfile.BUTTON_SERVICE + " " + FobProfile.BUTTON_NOTIFICATION + " [2, 2, 6]"));
        // After the drop, the disconnect is the last event and a further alert is refused.
        fob.drop();
        assertEquals("disconnected", events.get(events.size() - 1));
        assertFalse(d.immediateAlert((byte) 0));
    }

    @Test
    public void deviceNameLimits() {
        VtBleDevice d = connected(1);
        // Empty, 21-character and over-long multibyte names are refused and write nothing; 20
        // single-byte characters pass and land as 21 bytes, count byte first.
        assertFalse(d.writeDeviceName(""));
        assertFalse(d.writeDeviceName("123456789012345678901"));
        assertFalse(d.writeDeviceName("ключ от дома")); // 12 characters, 22 bytes
        assertNull(fob.valueOf(FobProfile.CONFIG_SERVICE, FobProfile.DEVICE_NAME));
        assertTrue(d.writeDeviceName("12345678901234567890"));
        assertEquals(21, fob.valueOf(FobProfile.CONFIG_SERVICE, FobProfile.DEVICE_NAME).length);
    }

    @Test
    public void firmwareTransfer() {
        FirmwareUpdater f = connected(2);
        f.setListener((FirmwareUpdateListener) rec);
        // start() writes 0 to the OAD request and the config task then writes 1, both before
        // beginTransfer is called.
        assertTrue(f.start());
        assertArrayEquals(new byte[]{0}, fob.valueOf(FobProfile.OAD_SERVICE, FobProfile.OAD_REQUEST));
        f.configTask.run(); // the config timer's task, run at once instead of after 1.5 s
        assertArrayEquals(new byte[]{1}, fob.valueOf(FobProfile.OAD_SERVICE, FobProfile.OAD_REQUEST));
        byte[] image = new byte[48];
        for (int i = 0; i < image.length; i++) image[i] = (byte) i;
        image[6] = 12; // 12 words: 3 blocks
        image[7] = 0;
        f.setInterval(1000);
        // 48 bytes in 16-byte blocks take 3 ticks. The last block goes out as 18 bytes: its index
        // 2 in two bytes, low byte first, then image bytes 32 to 47.
        assertTrue(f.beginTransfer(image));
        for (int i = 0; i < 3; i++) f.transferTask.run(); // the transfer timer's ticks, a second apart
        byte[] last = fob.valueOf(FobProfile.OAD_SERVICE, FobProfile.OAD_IMAGE_BLOCK);
        assertEquals(18, last.length);
        assertEquals(2, last[0]);
        assertEquals(0, last[1]);
        assertArrayEquals(Arrays.copyOfRange(image, 32, 48), Arrays.copyOfRange(last, 2, 18));
        assertEquals(Arrays.asList("start", "progress 2", "progress 1", "complete"), events.subList(events.size() - 4, events.size()));
        // A second transfer is begun and ticks once; the fob then drops, and the next tick reports
        // abort.
        assertTrue(f.beginTransfer(image));
        f.transferTask.run();
        fob.drop();
        f.transferTask.run();
        assertEquals("abort", events.get(events.size() - 1));
    }
}
