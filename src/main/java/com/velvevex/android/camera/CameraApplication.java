/*
 * Process-wide Application object that holds mutable state shared by the camera screens and the
 * Bluetooth side: capture settings, alert hour and minute, connection and pairing flags, device
 * handles, battery level and location. onCreate starts a device-orientation listener. Its callback
 * records the latest angle and forwards it to each registered OrientationChangeListener, and
 * onCreate also saves the music stream volume. Location is fetched at most once an hour unless
 * forced, and it is reverse-geocoded into a one-line place name stored in public fields. Most
 * members are plain getters and setters with no validation or synchronization.
 */
package com.velvevex.android.camera;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.provider.CallLog;
import android.view.OrientationEventListener;

import com.velvevex.android.camera.util.MyLocation;
import com.nordeno.control.BluetoothLongCheerService;
import com.quanolin.vtble.BleDevice;
import com.quanolin.vtble.VtBleDevice;
import com.quanolin.vtble.VtLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraApplication extends Application {

	private static final String TAG = "CameraApplication";
    private boolean alertHourEnabled=false;
    /**
     * The hour, the minute and their two enabled flags are stored independently, and nothing here
     * checks that the hour is 0-23 or the minute 0-59.
     */
    private int alertHour;
    private int alertMinute;
    private boolean alertMinuteEnabled=false;
	
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_7 = 7;
	public static final int MODE_8 = 8;


    private Context context;

	public int orientation;
	public List<String> sceneModes;
	public String focusMode;
	/**
	 * Static, so the value is shared across the process and outlives this instance, even though
	 * its accessors are instance methods.
	 */
	private static boolean firstRun = false;
	/**
	 * Static and true by default, so it can be read and changed without an instance through the
	 * static accessors.
	 */
	private static boolean debugEnabled = true;
	private boolean showTips=true;
	boolean autoFocus=true;
	boolean hdrEnabled=false;
	boolean flashSupported=false;
    /**
     * Starts at 0, and setBurstCount stores any int, including negatives.
     */
    private int burstCount=0;
	public static final int ANGLE_90 = 90;
	private BluetoothLongCheerService cheerService;
	private VtBleDevice bleDevice;
	
	public  int getAlertHour() {
		return alertHour;
	}

	public void setAlertHour(int alertHour) {
		this.alertHour = alertHour;
	}
	
	public  int getAlertMinute() {
		return alertMinute;
	}

	public void setAlertMinute(int alertminute) {
		alertMinute = alertminute;
	}
	
	public boolean isAlertMinuteEnabled() {
		return alertMinuteEnabled;
	}

	public void setAlertMinuteEnabled(boolean alertMinuteEnabled) {
		// The value is logged through VtLog before it is stored; the hour flag's setter does no
		// logging.
		VtLog.log("CameraApplication","setAlert_minute="+alertMinuteEnabled);
		this.alertMinuteEnabled = alertMinuteEnabled;
	}
	
	public boolean isAlertHourEnabled() {
		return alertHourEnabled;
	}

	public void setAlertHourEnabled(boolean alertHourEnabled) {
		this.alertHourEnabled = alertHourEnabled;
	}
	
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		CameraApplication.debugEnabled = debugEnabled;
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	public void setFirstRun(boolean firstRun) {
		CameraApplication.firstRun = firstRun;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public List<String> getSceneModes() {
		return sceneModes;
	}

	public void setSceneModes(List<String> sceneModes) {
		this.sceneModes = sceneModes;
	}

	public String getFocusMode() {
		return focusMode;
	}

	public void setFocusMode(String focusMode) {
		this.focusMode = focusMode;
	}

	public boolean isFlashSupported() {
		return flashSupported;
	}

	public void setFlashSupported(boolean flashSupported) {
		this.flashSupported = flashSupported;
	}

	boolean recording=false;

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}
	
	boolean soundEnabled=true;

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
	public boolean isHdrEnabled() {
		return hdrEnabled;
	}

	public void setHdrEnabled(boolean hdrEnabled) {
		this.hdrEnabled = hdrEnabled;
	}

	public boolean isAutoFocus() {
		return autoFocus;
	}

	public void setAutoFocus(boolean autoFocus) {
		this.autoFocus = autoFocus;
	}


	private boolean gpsEnabled=false;

	public boolean isGpsEnabled() {
		return gpsEnabled;
	}

	public void setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Separate from the Application's own context: getContext returns null until setContext has
	 * been called.
	 */
	public void setContext(final Context context) {
		this.context = context;
	}

	public BluetoothLongCheerService getCheerService() {
		return cheerService;
	}

	public void setCheerService(BluetoothLongCheerService cheerService) {
		this.cheerService = cheerService;
	}

	public VtBleDevice getBleDevice() {
		return bleDevice;
	}

	/**
	 * Boxed Boolean flags: the setters store null as given, so unboxing a getter result that is
	 * null throws NullPointerException.
	 */
	private Boolean disconnected = false;
    
    private Boolean connected = false;
    
    public Boolean getDisconnected() {
		return disconnected;
	}

	public void setDisconnected(Boolean disconnected) {
		VtLog.log("disconnected",""+disconnected);
		this.disconnected = disconnected;
	}	
	
	public Boolean getConnected() {
		return connected;
	}

	public void setConnected(Boolean connected) {
		this.connected = connected;
	}
	
	public String address;
	
	public String getAddress() {
		// The assert runs only when assertions are enabled at runtime; otherwise a null address is
		// returned unchanged.
		assert address != null;
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private BleDevice deviceHandle;

	public BleDevice getDeviceHandle() {
		return deviceHandle;
	}

	public void setDeviceHandle(BleDevice deviceHandle) {
		this.deviceHandle = deviceHandle;
	}
	
	/**
	 * Boxed like the connection flags, but starts as true.
	 */
	private Boolean nightMode = true;
    
    public Boolean getNightMode() {
		return nightMode;
	}
    
    public void setNightMode(Boolean nightMode) {
		this.nightMode = nightMode;
	}
      
	
    
	private MyOrientationEventListener orientationListener;

	
	@Override
    public void onCreate() {
        super.onCreate();
        // The listener is built with the application context, so it belongs to the process rather
        // than to any activity; enable() starts its sensor callbacks.
        this.orientationListener = new MyOrientationEventListener(this.getApplicationContext());
        orientationListener.enable();
        // Saves the music stream volume as it is at startup. The savedVolume field initializer
        // runs during construction, before onCreate, so this value replaces the initial 0.
        savedVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }
	
	/**
	 * Callbacks iterate this list directly, so a listener that adds or removes listeners from
	 * inside onOrientationChanged causes a ConcurrentModificationException. Removal matches by
	 * equals, and a listener added twice is called twice.
	 */
	private ArrayList<OrientationChangeListener> orientationListeners = new ArrayList<OrientationChangeListener>();
    /**
     * Holds -1 until the first sensor callback arrives. After that it holds whatever the framework
     * reports, which includes OrientationEventListener.ORIENTATION_UNKNOWN (-1) when the device
     * lies flat.
     */
    private int orientationDegrees = -1;
    
    public interface OrientationChangeListener {
        public void onOrientationChanged(int degrees);
    }
    
    /**
     * A non-static inner class, so it writes the enclosing application's orientationDegrees and
     * reads its listener list.
     */
    public class MyOrientationEventListener extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }
        @Override
        public void onOrientationChanged(int degrees) {
            // Stored before notifying, so a listener that calls getOrientationDegrees sees the new
            // angle.
            orientationDegrees = degrees;
            for (OrientationChangeListener listener : orientationListeners) {
                listener.onOrientationChanged(degrees);
            }
        }
    }
    public void addOrientationListener(OrientationChangeListener listener) {
        this.orientationListeners.add(listener);
    }
    public void removeOrientationListener(OrientationChangeListener listener) {
        this.orientationListeners.remove(listener);
    }
    public int getOrientationDegrees() {
        return orientationDegrees;
    }

    private long lastLocationTime = 0;
    public double latitude = 0;
    public double longitude = 0;
    public String locationName = "";

    public void refreshLocation(boolean force) {
        // 1000*60*60 is 3,600,000 ms, one hour. lastLocationTime starts at 0, so the first call
        // always passes; a second call 30 minutes later with force false is skipped.
        if (force == true || System.currentTimeMillis() - lastLocationTime >= 1000*60*60) {
            // Stamped before the request is made, so another call within the hour does not start a
            // second request even if this one never reports back.
            lastLocationTime = System.currentTimeMillis();
            new MyLocation(this).requestLocation(new MyLocation.LocationResult() {
                @Override
                public void onLocation(Location location) {
                    // Whatever MyLocation hands to onLocation, including null, goes straight to
                    // resolveAddress, which handles the null case.
                    resolveAddress(location);
                }
            });
        }
    }
    public void setLocation(double latitude, double longitude, String locationName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
    }
    /**
     * Reverse-geocodes the fix and overwrites latitude, longitude and locationName together. With
     * a null location the three fields become 0, 0 and a fixed "Location not found" text.
     */
    public void resolveAddress(Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            String addressText = "";
            List<Address> addresses = null;
            try {
                // Asks for at most one match; a null or empty result leaves addressText as the
                // empty string.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                StringBuilder label = new StringBuilder();
                if (addresses != null && addresses.size() > 0) {
                    Address firstAddress = addresses.get(0);
                    // Only the first address line is used.
                    for (int i = 0; i <= firstAddress.getMaxAddressLineIndex(); i++) {
                        // Only index 0 passes this test, so the label is the first address line
                        // followed by one space. When getMaxAddressLineIndex() is -1 the loop
                        // never runs and the label stays empty.
                        if (i < 1) {
                            label.append(firstAddress.getAddressLine(i)).append(" ");
                        } else {
                            break;
                        }
                    }
                    addressText = label.toString();
                }

            } catch (IOException e) {
            }
            // These assignments sit outside the try, so after a geocoder IOException the new
            // coordinates are still stored, just with an empty place name.
            this.latitude = latitude;
            this.longitude = longitude;
            this.locationName = addressText;
        } else {
            this.latitude = 0;
            this.longitude = 0;
            this.locationName = "Location not found";
        }
    }
    public int getMissedCallCount() {
        // Counts call-log rows whose type is the missed-call type and whose new column is 1, that
        // is, missed calls still flagged new. The date sort has no effect on the count.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.TYPE}, " type=? and new=?", new String[]{Integer.toString(CallLog.Calls.MISSED_TYPE), "1"},
                "date desc");

        int callCount = 0;
        // A null cursor yields 0; otherwise the cursor is closed as soon as its row count has been
        // read.
        if (cursor != null) {
            callCount = cursor.getCount();
            cursor.close();
        }
        return callCount;
    }
    
    public int getBurstCount(){
        return burstCount;
    }
    
    public void setBurstCount(int count){
        burstCount=count;
    }

    public void setBleDevice(VtBleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * Starts at 0; the setter enforces no range.
     */
    private int oadStatus = 0;

    public int getOadStatus() {
        return oadStatus;
    }

    public void setOadStatus(int oadStatus) {
        this.oadStatus = oadStatus;
    }

    private static boolean globalFlag = false;

    public static void setGlobalFlag(boolean flag) {
        globalFlag = flag;
    }

    private boolean updating = false;

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    private boolean movedToBack = false;

    public void setMovedToBack(boolean movedToBack) {
        this.movedToBack = movedToBack;
    }

    public boolean isMovedToBack() {
        return movedToBack;
    }

    private Boolean paused = false;

    public void setPaused(Boolean paused) {
        this.paused = paused;
    }

    private boolean scanning = false;

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    private boolean pairing = false;

    public void setPairing(boolean pairing) {
        this.pairing = pairing;
    }

    private boolean unpairing = false;

    public void setUnpairing(boolean unpairing) {
        this.unpairing = unpairing;
    }

    private boolean ready = false;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    private int guideIndex = 0;

    public int getGuideIndex() {
        return guideIndex;
    }

    public void setGuideIndex(int guideIndex) {
        this.guideIndex = guideIndex;
    }

    private int savedVolume = 0;

    public int getSavedVolume() {
        return savedVolume;
    }

    public void setSavedVolume(int savedVolume) {
        this.savedVolume = savedVolume;
    }

    private boolean alertMuted = false;

    public boolean isAlertMuted() {
        return alertMuted;
    }

    private String firmwareVersion;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    private boolean galleryControlEnabled = false;

    public boolean isGalleryControlEnabled() {
        return galleryControlEnabled;
    }

    private boolean findPhoneEnabled = true;

    public boolean isFindPhoneEnabled() {
        return findPhoneEnabled;
    }

    private boolean lossActivityShown = false;

    public void setLossActivityShown(boolean lossActivityShown) {
        this.lossActivityShown = lossActivityShown;
    }

    private boolean longPressed = false;

    public void setLongPressed(boolean longPressed) {
        this.longPressed = longPressed;
    }

    private boolean alerting = false;

    public void setAlerting(boolean alerting) {
        this.alerting = alerting;
    }

    /**
     * Reports 100 until a setter stores a reading, and any int is accepted.
     */
    private int batteryLevel = 100;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    private boolean activityOpen = false;

    public boolean isActivityOpen() {
        return activityOpen;
    }
}
