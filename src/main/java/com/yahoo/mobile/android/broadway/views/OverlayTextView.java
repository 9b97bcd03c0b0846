/*
 * Dims pressed text: touch events and drawable state changes both redraw the view, and onDraw
 * paints a translucent black layer over the text while it is pressed.
 */
package com.yahoo.mobile.android.broadway.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/** The text of a text node that links somewhere: dimmed by an overlay while pressed. */
public class OverlayTextView extends AppCompatTextView {

    /**
     * Black at alpha 0x33, about 20% opacity.
     */
    private static final int PRESSED_OVERLAY = Color.argb(0x33, 0, 0, 0);

    public OverlayTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Redraws after every touch event so the overlay follows the press as soon as it changes.
        invalidate();
        return handled;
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
