package com.velvevex.android.camera.device;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.velvevex.android.camera.CameraHardwareException;

/**
 * The one owner of the camera device in the process. Each open is matched by a release; the
 * device is closed when the last user releases it, or KEEP_MS later after keep().
 */
public class CameraHolder {
    private static final long KEEP_MS = 3000;
    private static CameraHolder holder;

    /**
     * Main looper, so closeTask runs on the main thread whichever thread calls release.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            synchronized (CameraHolder.this) {
                // A user who opened during the delay keeps the device open.
                if (users == 0) {
                    close();
                }
            }
        }
    };
    private Camera camera;
    private int cameraId = -1;
    private int users;
    private boolean kept;

    private CameraHolder() {}

    public static synchronized CameraHolder instance() {
        if (holder == null) {
            holder = new CameraHolder();
        }
        return holder;
    }

    /**
     * Opens camera id, or hands out the device already open for it.
     */
    public synchronized Camera open(int id) throws CameraHardwareException {
        try {
            // Camera.open fails for a camera in use; an id the device lacks fails the same way.
            if (id >= Camera.getNumberOfCameras()) {
                throw new RuntimeException("No camera " + id);
            }
            // A different id closes the open device first, whatever the users count is.
            if (camera != null && cameraId != id) {
                close();
            }
            if (camera == null) {
                camera = Camera.open(id);
                cameraId = id;
            }
        } catch (RuntimeException e) {
            // Every failure, including an id out of range, reaches callers as
            // CameraHardwareException.
            throw new CameraHardwareException(e);
        }
        // Counted only after a successful open, so a failed open needs no release.
        users++;
        // Cancels a pending delayed close from keep().
        handler.removeCallbacks(closeTask);
        return camera;
    }

    /**
     * As open, but null when the camera cannot be opened.
     */
    public Camera tryOpen(int id) {
        try {
            return open(id);
        } catch (CameraHardwareException e) {
            return null;
        }
    }

    /**
     * The next last release leaves the device open for KEEP_MS, for the screen that opens it next.
     */
    public synchronized void keep() {
        // Applies once: the next release that brings users to 0 clears it.
        kept = true;
    }

    public synchronized void release() {
        // Each call must match one successful open.
        users--;
        if (users > 0) {
            return;
        }
        if (kept) {
            kept = false;
            // For example, a release at time t followed by an open before t + 3000 ms reuses the
            // same device.
            handler.postDelayed(closeTask, KEEP_MS);
        } else {
            close();
        }
    }

    private void close() {
        if (camera != null) {
            camera.release();
            camera = null;
            cameraId = -1;
        }
    }
}
