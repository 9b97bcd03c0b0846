/*
 * Draws a countdown timer as a text label whose background is a translucent black circle with a
 * white arc on top. setTimerDurationInMillis fixes the rate at which the arc shrinks and paints
 * the full-length background. refreshTimerView then posts text and drawable update tasks to the
 * main handler for each new remaining time. Only the constructor that takes a context creates the
 * label, so an instance made with the no-argument constructor posts nothing.
 */
package com.flurry.android.impl.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.util.DeviceScreenUtil;

/**
 * TimerView class creates circular timer drawable with text label at center
 */
public class TimerView {
    /**
     * Static, so each constructor call sets the padding and stroke width that every instance uses
     * for its next drawable.
     */
    public static int padding;
    public static int strokeWidth;
    public int size = 0;
    public float degreesPerMillis = 0;
    public RectF arcBounds = null;
    public Path arcPath = null;
    public PathShape arcShape = null;
    public ShapeDrawable arcDrawable = null;
    public TextView label;

    public TimerView(Context context, int width, int height) {
        padding = DeviceScreenUtil.dpToPx(2);
        strokeWidth = DeviceScreenUtil.dpToPx(1);
        int smallestSide = width;
        if (height < smallestSide) {
            smallestSide = height;
        }

        // Half the smaller side: a 100 by 80 area gives 40, and the drawable then reports twice
        // that, 80, as its intrinsic size.
        size = smallestSide / 2;
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTypeface(Typeface.MONOSPACE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        label.setGravity(Gravity.CENTER);
    }

    public TimerView() {
        padding = 3;
        strokeWidth = 1;
    }

    public Drawable createBackgroundDrawable(int milliSeconds) {
        arcBounds = new RectF();
        arcBounds.set(padding, padding, size - padding, size - padding);
        arcPath = new Path();
        // The arc starts at the top (-90 degrees), and the negative sweep draws it
        // counterclockwise with a length scaled by degreesPerMillis.
        arcPath.arcTo(arcBounds, -90, -(milliSeconds * degreesPerMillis) + 1, false);
        // PathShape treats size by size as its standard area and scales the path to the drawable's
        // bounds.
        arcShape = new PathShape(arcPath, size, size);
        arcDrawable = new ShapeDrawable(arcShape);
        arcDrawable.setIntrinsicHeight(2 * size);
        arcDrawable.setIntrinsicWidth(2 * size);
        arcDrawable.getPaint().setStyle(Paint.Style.STROKE);
        arcDrawable.getPaint().setColor(Color.WHITE);
        arcDrawable.getPaint().setStrokeWidth(strokeWidth);
        arcDrawable.getPaint().setAntiAlias(true);

        GradientDrawable cd = new GradientDrawable();
        cd.setColor(Color.BLACK);
        cd.setShape(GradientDrawable.OVAL);
        // An alpha of 178 out of 255 leaves the black circle partly see-through, and because it is
        // listed first it is drawn beneath the arc.
        cd.setAlpha(178);
        Drawable[] drawables = {cd, arcDrawable};

        return new LayerDrawable(drawables);
    }

    public View getView() {
        return label;
    }

    public void refreshTimerView(final int milliSeconds) {
        if (label != null) {
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new TimerTextUpdateTask(this, milliSeconds));
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new TimerDrawableUpdateTask(this, milliSeconds));
        }
    }

    /**
     * Initializes the timer with its total duration.
     */
    public void setTimerDurationInMillis(final int durationMillis) {
        // durationMillis / 1000 is integer division, so only whole seconds count: 15000 and 15500
        // both give 15, which yields 24 degrees.
        degreesPerMillis = 360.0f / (durationMillis / 1000);
        if (label != null) {
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new Runnable() {
                @Override
                public void run() {
                    Drawable shape = createBackgroundDrawable(durationMillis);
                    label.setBackground(shape);
                }
            });
        }
    }


}
