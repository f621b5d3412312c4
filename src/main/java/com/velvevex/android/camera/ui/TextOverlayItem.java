/*
 * Overlay item that draws one line of text. fromPaint sizes the item from the text's measured
 * width and the font's top-to-bottom span, each plus padding on both sides, and draw shifts the
 * canvas so the text lands inside that box. create builds an anti-aliased paint with a black
 * shadow of radius 1.5.
 */
package com.velvevex.android.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class TextOverlayItem extends OverlayItem {
    private final String text;
    private final Paint paint;
    private final Paint.FontMetricsInt fontMetrics;
    /**
     * Padding on every side, shared by all items.
     */
    private static int padding = 2;

    public TextOverlayItem(String text, Paint paint, Paint.FontMetricsInt fontMetrics, int width, int height) {
        super(width, height);
        this.text = text;
        this.paint = paint;
        this.fontMetrics = fontMetrics;
    }

    public static TextOverlayItem fromPaint(String text, Paint paint) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        
        // Rounds the measured width to the nearest pixel, then adds both sides. Example: 40.3
        // becomes (int)40.8 = 40, plus 4 gives 44.
        int width = (int)(.5f+paint.measureText(text)) + 2 * padding;
        // top is negative, so this is the full glyph span. Example: top -20 and bottom 5 give 25,
        // plus 4 gives 29.
        int height = fontMetrics.bottom - fontMetrics.top + 2 * padding;

        return new TextOverlayItem(text, paint, fontMetrics, width, height);
    }

    public static TextOverlayItem create(String text, float textSize, int color) {
    	Paint paint = new Paint();
    	paint.setTextSize(textSize);
    	paint.setAntiAlias(true);
    	paint.setColor(color);
    	paint.setShadowLayer(1.5f, 0, 0, Color.BLACK);
    	
    	return fromPaint(text, paint);
    }	
    
    @Override
    protected void draw(Canvas canvas, Bitmap bitmap) {
        // Top is negative, so subtracting it moves the baseline down far enough that the
        // tallest glyphs stay inside the padded box, as the height counts them.
        canvas.translate(padding, padding - fontMetrics.top);
        canvas.drawText(text, 0, 0, paint);
    }
}
