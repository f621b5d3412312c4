/*
 * Exercises the camera activity and the location code under Robolectric. The camera tests give the
 * shadow camera one camera or none, start the preview by emitting a surface change on the preview
 * view, and take pictures with the shutter button and with the broadcast that fobClick sends. They
 * then inspect the files in the public Pictures directory, the thumbnail and the camera
 * parameters. The location tests enable providers on the shadow LocationManager and swap in a
 * Geocoder shadow per test through @Config, so that CameraApplication's stored fix and place name
 * can be checked.
 */
package com.velvevex.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.nordeno.control.ConnectedEquipmentActivity;
import com.prestigio.multikey.control.R;
import com.velvevex.android.camera.activities.Camera;
import com.velvevex.android.camera.util.MyLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The cast holds only while the manifest's application is CameraApplication; the location
     * tests read its latitude, longitude and locationName fields.
     */
    private final CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();

    /** The platform's geocoder, answering every fix with one address line. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main St");
            return Collections.singletonList(address);
        }
    }

    /** The platform's geocoder with no backend: null for every fix. */
    @Implements(Geocoder.class)
    public static class NoBackendGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return null;
        }
    }

    /**
     * Sends the broadcast that makes the camera take a picture, as the fob button does, and idles
     * so the receiver runs.
     */
    private void fobClick() {
        app.sendBroadcast(new Intent("com.acme.sample.app.receiver").putExtra("com.acme.tag.message", 4));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraButtonShowsPreviewAndShutterAndFobSavePictures() {
        // One camera info makes index 0 openable. Allowing invalid image data lets BitmapFactory
        // return a bitmap for the captured bytes, which the thumbnail assertion needs.
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        ConnectedEquipmentActivity main = Robolectric.buildActivity(ConnectedEquipmentActivity.class).setup().get();
        main.findViewById(R.id.connected_camera_btn).performClick();
        Camera camera = Robolectric.buildActivity(Camera.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The surface change starts the preview; the opened camera is then read from the
        // activity's private field camera.
        shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
        android.hardware.Camera device = ReflectionHelpers.getField(camera, "camera");
        assertTrue(shadowOf(device).isPreviewing());

        camera.findViewById(R.id.shutter_button).performClick();
        // The clock moves on one second between the shutter press and the fob press, so the two
        // captures happen at different times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fobClick();
        // Each capture is one file named IMG_ followed by date, time and milliseconds, so two
        // captures give two names.
        String[] names = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        assertEquals(2, names.length);
        for (String name : names) {
            assertTrue(name, name.matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        }
        assertNotNull(((BitmapDrawable) ((ImageView) camera.findViewById(R.id.review_thumbnail)).getDrawable()).getBitmap());
        // The preview runs again after the captures.
        assertTrue(shadowOf(device).isPreviewing());
    }

    @Test
    public void noCameraShowsTheErrorText() {
        // With no camera registered, opening fails: a toast shows cannot_connect_camera and the
        // activity finishes.
        ShadowCamera.clearCameraInfo();
        Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
        assertEquals(app.getString(R.string.cannot_connect_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cameraButtonBroadcastOpensCameraOnlyWhenTheCameraOpens() {
        ShadowCamera.clearCameraInfo();
        // The broadcast starts Camera only when a camera can be opened; without one, nothing is
        // started.
        app.sendBroadcast(new Intent(Intent.ACTION_CAMERA_BUTTON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        app.sendBroadcast(new Intent(Intent.ACTION_CAMERA_BUTTON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void refreshLocationStoresTheFixOrLocationNotFound() throws InterruptedException {
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // No fix: MyLocation's 20 s timeout delivers the last known location, here none.
        app.refreshLocation(true);
        // The timeout runs on real time, so the test sleeps up to 50 × 0.5 s = 25 s, past the 20 s
        // timeout, and stops as soon as the text appears.
        for (int i = 0; i < 50 && !"Location not found".equals(app.locationName); i++) {
            Thread.sleep(500);
        }
        assertEquals("Location not found", app.locationName);

        app.refreshLocation(true);
        // Idling delivers the network fix: it is stored, the one-line geocoder answer becomes "1
        // Main St " with a trailing space, and the update listeners are removed.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(11.25);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.5, app.latitude, 0);
        assertEquals(11.25, app.longitude, 0);
        assertEquals("1 Main St ", app.locationName);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    @Config(shadows = NoBackendGeocoder.class)
    public void addressTextIsEmptyWithoutAGeocoderAnswer() {
        // A null geocoder answer gives an empty address text.
        assertEquals("", MyLocation.getAddressText(app, 48.5, 11.25));
    }

    @Test
    public void picturesCarryTheLocationOnceAFixIsFound() {
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only GPS is enabled; before any fix, the shutter sets no gps-latitude parameter.
        Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
        shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
        android.hardware.Camera device = ReflectionHelpers.getField(camera, "camera");
        camera.findViewById(R.id.shutter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(device.getParameters().get("gps-latitude"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(11.25);
        // After the fix, the next shutter press writes its coordinates into the parameters before
        // any further idling.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.shutter_button).performClick();
        assertEquals(48.5, Double.parseDouble(device.getParameters().get("gps-latitude")), 0);
        assertEquals(11.25, Double.parseDouble(device.getParameters().get("gps-longitude")), 0);
    }
}
