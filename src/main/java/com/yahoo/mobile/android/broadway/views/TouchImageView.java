/*
 * Zooms and pans an image with one Matrix. The scale detector multiplies the zoom kept in mScale
 * and scales the matrix around the pinch focus, while the gesture detector pans while zoomed and
 * reports single taps; onTouchEvent feeds both. The first zoom switches the view to the MATRIX
 * scale type and remembers the earlier type. resetZoom, run for a new drawable or when scaling is
 * disabled, restores that earlier type.
 */
package com.yahoo.mobile.android.broadway.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of a light box or video box page: pinch to zoom (up to MAX_SCALE) and drag while
 * zoomed; a single tap is reported. While zoomed, the zoom listener hears how visible the page's
 * controls should be (1 at normal size, fading to 0 as the image is zoomed in).
 */
public class TouchImageView extends AppCompatImageView {

    public interface ISingleTapListener {
        void onImageSingleTapped();
    }

    public interface IZoomListener {
        void onZoom(float zoom);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Kept equal to the zoom the matrix applies beyond the base scale type, always between
     * MIN_SCALE and MAX_SCALE.
     */
    private float mScale = MIN_SCALE;
    private boolean mScaleDisabled;
    /**
     * The scale type in use before zooming began; null while none is saved.
     */
    private ScaleType mBaseScaleType;
    private ISingleTapListener mSingleTapListener;
    private IZoomListener mZoomListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped to the range. For example, at 3.5 a pinch factor of 1.5
                // would give 5.25, so newScale is 4 and the matrix is scaled by 4/3.5, about 1.14,
                // keeping the matrix and mScale in step.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = newScale / mScale;
                mScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                if (mZoomListener != null) {
                    // The value sent is 1 minus the zoom above normal, floored at 0: scale 1 gives
                    // 1, 1.5 gives 0.5, and 2 or more gives 0.
                    mZoomListener.onZoom(Math.max(0f, 1f - (mScale - MIN_SCALE)));
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onImageSingleTapped();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > MIN_SCALE) {
                    // Scroll distances are the old position minus the new one, so they are negated
                    // to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSingleTapListener(ISingleTapListener listener) {
        mSingleTapListener = listener;
    }

    public void setOnZoomListener(IZoomListener listener) {
        mZoomListener = listener;
    }

    /** With scaling disabled the image keeps its size and only taps are handled. */
    public void setScaledisabled(boolean scaleDisabled) {
        mScaleDisabled = scaleDisabled;
        if (scaleDisabled) {
            resetZoom();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    private void resetZoom() {
        mScale = MIN_SCALE;
        mMatrix.reset();
        if (mBaseScaleType != null) {
            // The saved type is cleared before setScaleType so it is used once, and a later zoom
            // saves the type anew.
            ScaleType base = mBaseScaleType;
            mBaseScaleType = null;
            setScaleType(base);
        } else if (getScaleType() == ScaleType.MATRIX) {
            setImageMatrix(mMatrix);
        }
    }

    private void applyMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from the matrix the current scale type draws with.
            Matrix base = new Matrix(getImageMatrix());
            // Without folding the zoom into the base matrix, the first pinch would switch to an
            // identity matrix and the image would jump to its intrinsic size at the top left.
            base.postConcat(mMatrix);
            mMatrix.set(base);
            mBaseScaleType = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are detected even with scaling disabled; the scale detector only sees events when
        // scaling is on.
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (!mScaleDisabled) {
            handled |= mScaleDetector.onTouchEvent(event);
            // Let the pager swipe unless the image is zoomed in.
            getParent().requestDisallowInterceptTouchEvent(mScale > MIN_SCALE);
        }
        // Falls back to ImageView's own handling, such as click listeners, when neither detector
        // used the event.
        return handled || super.onTouchEvent(event);
    }
}
