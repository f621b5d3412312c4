package com.velvevex.android.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An item of a fixed size drawn over a picture.
 */
abstract class OverlayItem {
    protected final int width;
    protected final int height;

    /**
     * The size is fixed at construction; subclasses cannot change it.
     */
    protected OverlayItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected abstract void draw(Canvas canvas, Bitmap bitmap);
}
