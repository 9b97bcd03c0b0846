/*
 * Image view that rounds its corners by drawing the image into an offscreen layer and then
 * clearing everything outside a rounded rectangle. The paint and the radius (8 scaled by display
 * density) are set up once in each constructor. The clip path is rebuilt whenever the view size
 * changes.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A subclass of AppCompatImageView which uses {@link PorterDuffXfermode} to
 * round its corner
 */
public class SMRoundedCornerImageView extends AppCompatImageView {

    public Paint clipPaint;
    public Path clipPath;
    /**
     * Starts in dp and is overwritten in pixels by initCornerClip; at density 2.0 it becomes 16.
     */
    public int cornerRadius = 8;

    public SMRoundedCornerImageView(Context context) {
        super(context);
        initCornerClip();
    }

    public SMRoundedCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCornerClip();
    }

    public SMRoundedCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerClip();
    }

    public final void initCornerClip() {
        clipPaint = new Paint();
        // CLEAR mode makes every pixel the path covers transparent instead of painting it.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clipPaint.setAntiAlias(true);
        clipPath = new Path();
        float scale = getResources().getDisplayMetrics().density;
        cornerRadius = (int)(cornerRadius*scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The separate layer keeps the clearing inside the image just drawn, so it does not punch
        // through whatever lies beneath the view.
        canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF,
                Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(clipPath, clipPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // regenerate the path when the image size has changed
        if (w != oldw || h != oldh) {
            clipPath.reset();
            RectF rect = new RectF(0F, 0F, getWidth(), getHeight());
            clipPath.addRoundRect(rect, (float) cornerRadius, (float) cornerRadius, Path.Direction.CW);
            // Inverse fill makes the path cover the area outside the rounded rect, so only the
            // corners are cleared.
            clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
