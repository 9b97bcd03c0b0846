/*
 * Draws a custom horizontal scroll bar: a faint white rounded track across the whole view and a
 * solid white rounded thumb THUMB_WIDTH pixels wide. Both rectangles are built in onSizeChanged,
 * so onDraw and setThumbPosition rely on the view having been sized first.
 * Panorama.onScrollChanged moves the thumb through setThumbPosition.
 */
package com.quatador.mobile.ads.sponsoredmoments.panorama;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Custom scroll bar for panoramas
 */
public class SMPanoScrollBarView extends View {
    public static final int THUMB_WIDTH = 150;
    public static final int RADIUS = 10;
    public static final int TRACK_ALPHA = 50;

    public RectF thumbRect;
    public RectF trackRect;

    public Paint thumbPaint;
    public Paint trackPaint;

    public SMPanoScrollBarView(Context context) {
        super(context);
        init();
    }

    public SMPanoScrollBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SMPanoScrollBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SMPanoScrollBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all constructors; a track alpha of 50 out of 255 keeps the track faint beneath the
     * thumb.
     */
    public void init() {
        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setColor(Color.WHITE);
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setColor(Color.WHITE);
        trackPaint.setAlpha(50);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(trackRect, RADIUS, RADIUS, trackPaint);
        canvas.drawRoundRect(thumbRect, RADIUS, RADIUS, thumbPaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        trackRect = new RectF(0, 0, width, height);
        // The thumb starts at the left edge, and a resize puts it back there until the next
        // setThumbPosition call.
        thumbRect = new RectF(0, 0, THUMB_WIDTH, height);
    }

    /**
     * pos is the thumb's left edge in pixels. Panorama passes x * (width - 150) / scroll range;
     * with a width of 750, a range of 1200 and x of 600 this gives 300, so the thumb spans 300 to
     * 450.
     */
    public void setThumbPosition(float pos) {
        thumbRect.left = pos;
        thumbRect.right = pos + THUMB_WIDTH;
        invalidate();
    }
}
