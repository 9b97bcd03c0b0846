package com.yahoo.android.slideshow.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A slide show image that the user can pinch to zoom and drag while zoomed. The image starts
 * fitted and centred; getImageOnBound() tells the pager whether the image sits at a horizontal
 * edge, where a swipe turns the page instead of moving the image.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private float baseScale = 1f;
    private float lastX;
    private float lastY;
    private int activePointerCount;
    private boolean imageOnBound = true;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentZoom();
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(MAX_ZOOM, current * factor));
                factor = target / current;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    /** True while the image's left or right edge touches the view's edge (or the image is not zoomed). */
    public boolean getImageOnBound() {
        return imageOnBound;
    }

    /** Puts the image back to its fitted, centred size. */
    public void resetMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        imageMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            baseScale = Math.min(viewWidth / dw, viewHeight / dh);
            imageMatrix.setScale(baseScale, baseScale);
            imageMatrix.postTranslate((viewWidth - dw * baseScale) / 2f, (viewHeight - dh * baseScale) / 2f);
        } else {
            baseScale = 1f;
        }
        imageOnBound = true;
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set an image before this class's fields exist.
        if (scaleDetector != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A change in the number of fingers restarts the drag from the new centre.
        if (pointerCount != activePointerCount) {
            activePointerCount = pointerCount;
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && currentZoom() > 1f) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    keepInBounds();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private float currentZoom() {
        imageMatrix.getValues(values);
        return baseScale == 0f ? 1f : values[Matrix.MSCALE_X] / baseScale;
    }

    /** Keeps the zoomed image covering the view (or centred where it is smaller) and notes whether it is at an edge. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            setImageMatrix(imageMatrix);
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        float left = rect.left + dx;
        float right = rect.right + dx;
        imageOnBound = rect.width() <= viewWidth + 0.5f || left >= -0.5f || right <= viewWidth + 0.5f;
        setImageMatrix(imageMatrix);
    }
}
