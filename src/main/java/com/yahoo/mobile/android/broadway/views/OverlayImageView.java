/*
 * Dims a pressed image: each drawable state change redraws the view, and onDraw paints a
 * translucent black layer over the image while it is pressed.
 */
package com.yahoo.mobile.android.broadway.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;

/** An image of an image grid: dimmed by an overlay while pressed. */
public class OverlayImageView extends AppCompatImageView {

    /**
     * Black at alpha 0x33, about 20% opacity.
     */
    private static final int PRESSED_OVERLAY = Color.argb(0x33, 0, 0, 0);

    public OverlayImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(PRESSED_OVERLAY);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
