/*
 * Checked exception whose only constructor wraps a cause, so callers must catch or declare it.
 */
package com.velvevex.android.camera;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
