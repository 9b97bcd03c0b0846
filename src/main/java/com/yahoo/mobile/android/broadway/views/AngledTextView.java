/*
 * Draws text turned in steps of 90 degrees, -90 by default, so it reads from bottom to top.
 * onMeasure swaps the measure specs and the result, so layout reserves a box of the turned size.
 * onDraw then rotates the canvas and draws the text layout into that box.
 */
package com.yahoo.mobile.android.broadway.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AngledTextView extends AppCompatTextView {
    private int angle;

    public AngledTextView(Context context) {
        super(context);
        init(-90);
    }

    public AngledTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(-90);
    }

    public AngledTextView(Context context, int angle) {
        super(context);
        init(angle);
    }

    private void init(int angle) {
        this.angle = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The check runs on every draw, not at construction, so a bad angle from the int
        // constructor fails only once the view is drawn.
        if (angle % 90 != 0) {
            throw new IllegalArgumentException("Rotation angle has to be a multiple of 90. ex: 0, 90, 180, -90");
        }
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();

        // Angles above 180 or between -180 and 0 rotate around the bottom left corner,
        // all others around the top right corner.
        if (angle > 180 || (angle < 0 && angle > -180)) {
            // For the default -90, the origin moves to the bottom-left corner before rotating, so
            // the text runs upward from the bottom. For 90, the else branch moves to the top-right
            // corner instead.
            canvas.translate(0, getHeight());
            canvas.rotate(angle);
        } else {
            canvas.translate(getWidth(), 0);
            canvas.rotate(angle);
        }
        // Applies the text padding inside the rotated frame, so the padding follows the text's own
        // direction.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if unrotated with width and height swapped, then swaps the result back. For
        // example, a line that needs 200x40 unrotated is reported as 40x200.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
