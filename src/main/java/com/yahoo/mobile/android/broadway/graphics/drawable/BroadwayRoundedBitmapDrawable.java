package com.yahoo.mobile.android.broadway.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

import java.util.Arrays;

/**
 * Bitmap drawable that clips to rounded corners or a circle by drawing a path filled with a
 * shader, and falls back to a plain bitmap draw when no radius is above zero.
 */
public class BroadwayRoundedBitmapDrawable extends Drawable {

    private static final int DEFAULT_PAINT_FLAGS =
            Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG;

    private int                mBitmapWidth;
    private int                mBitmapHeight;
    private final BitmapShader mBitmapShader;
    private final Matrix       mShaderMatrix;

    private int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
    private int mGravity       = Gravity.FILL;

    final Bitmap mBitmap;
    private final Paint mPaint = new Paint(DEFAULT_PAINT_FLAGS);

    private boolean mIsCircular;
    private RectF   mDrawRoundRect; //Override rect to draw rounded rectangle

    private Path   mPath = new Path();
    final Rect  mDstRect = new Rect();   // gravityCompatApply() sets this

    private final RectF mDstRectF = new RectF();

    /**
     * Corner radii passed to the rounded path when the bitmap is rendered through the shader.
     * Null until set; no corner is rounded by default.
     */
    private float[] mCornerRadii;

    private boolean mApplyGravity = true;

    public BroadwayRoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        mShaderMatrix = new Matrix();
        if (res != null) {
            mTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        mBitmap = bitmap;
        if (bitmap != null) {
            computeBitmapSize();
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            // A -1 intrinsic size makes layouts treat the drawable as having no intrinsic
            // dimensions; draw() returns early for a null bitmap.
            mBitmapHeight = mBitmapWidth = -1;
            mBitmapShader = null;
        }
    }

    private void computeBitmapSize() {
        // Sizes are scaled to the target density, e.g. a 100 px bitmap at 160 dpi becomes 200 px
        // at a 320 dpi target.
        mBitmapWidth = mBitmap.getScaledWidth(mTargetDensity);
        mBitmapHeight = mBitmap.getScaledHeight(mTargetDensity);
    }

    private static boolean hasGreaterThanZeroValue(float[] cornerRadii) {
        if (cornerRadii == null) {
            return false;
        }

        for (int i = 0; i < cornerRadii.length; i++) {
            // Values up to 0.05 count as zero, so near-zero radii keep the cheaper plain draw and
            // may still report opaque.
            if (cornerRadii[i] > 0.05f) { // Values up to 0.05 count as 0.
                return true;
            }
        }

        return false;
    }

    private void updateCircularCornerRadius() {
        // Half the smaller side gives a full circle, e.g. a 120x80 bitmap gets radius 40 on every
        // entry.
        int minSize = Math.min(mBitmapHeight, mBitmapWidth);

        // Allocates the eight radii the rounded path expects when none were set yet.
        if (mCornerRadii == null) {
            mCornerRadii = new float[8];
        }
        for (int i = 0; i < mCornerRadii.length; i++) {
            mCornerRadii[i] = minSize * 0.5f;
        }
    }

    /**
     * Returns the bitmap used by this drawable to render. May be null.
     */
    public final Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Enables or disables circular drawing. When enabled, the bitmap is
     * rendered as a circle inscribed within the bounds of this drawable.
     * When disabled, all corner radii are reset to 0.
     *
     * @param circular true if the bitmap should be drawn as a circle, false
     *                 for regular rendering
     */
    public void setCircular(boolean circular) {
        mIsCircular = circular;
        mApplyGravity = true;
        // Turning circular off zeroes the existing radii but leaves the shader set, then
        // requests a redraw.
        if (!circular) {
            if (mCornerRadii != null) {
                for (int i = 0; i < mCornerRadii.length; i++) {
                    mCornerRadii[i] = 0f;
                }
            }
            invalidateSelf();
            return;
        }
        updateCircularCornerRadius();
        mPaint.setShader(mBitmapShader);
        invalidateSelf();
    }

    /**
     * Returns whether the drawable is set to render circular drawing. See
     * {@link #setCircular(boolean)}.
     *
     * @return true if the bitmap is drawn as a circle, false otherwise
     */
    public boolean isCircular() {
        return mIsCircular;
    }

    /**
     * Enables or disables anti-aliasing. Anti-aliasing affects clipping. Turning
     * anti-aliasing on will improve the appearance of the resulting bitmap when
     * it is clipped.
     *
     * @param aa true to enable anti-aliasing, false to disable it
     *
     * @see #hasAntiAlias()
     */
    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    /**
     * Indicates whether anti-aliasing is enabled for this drawable. See
     * {@link #setAntiAlias(boolean)}
     *
     * @return true if anti-aliasing is enabled, false otherwise
     *
     * @see #setAntiAlias(boolean)
     */
    public boolean hasAntiAlias() {
        return mPaint.isAntiAlias();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        mPaint.setDither(dither);
        invalidateSelf();
    }

    /**
     * Sets the gravity used to position/stretch the bitmap within its bounds.
     * See android.view.Gravity
     *
     * @param gravity the gravity
     * @see android.view.Gravity
     * @see #getGravity()
     */
    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            mApplyGravity = true;
            invalidateSelf();
        }
    }

    /**
     * Returns the gravity used to position/stretch the bitmap within its bounds.
     * See android.view.Gravity
     *
     * @return the gravity applied to the bitmap
     * @see android.view.Gravity
     * @see #setGravity(int)
     */
    public int getGravity() {
        return mGravity;
    }

    public void setMipMap(boolean mipMap) {
        throw new UnsupportedOperationException();
    }

    /**
     * Indicates whether the bitmap used for this drawable is configured to use mipmaps.
     * When true, mipmaps are generated internally by the graphics pipeline.
     *
     * @return true if the bitmap uses mipmaps, false otherwise
     *
     * @see #setMipMap(boolean)
     */
    public boolean hasMipMap() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Circular radii are recomputed on resize, and updateDstRect then overwrites them from the
        // fitted rect on the next draw.
        if (mIsCircular) {
            updateCircularCornerRadius();
        }

        // Bounds changes mark the destination rect stale so the next draw or outline recomputes
        // it.
        mApplyGravity = true;
    }

    /**
     * Override the rectangle used to render corner radius.
     */
    public void overideRoundRectBounds(RectF roundRect) {
        mDrawRoundRect = roundRect;
    }

    @Override
    public void draw(Canvas canvas) {
        final Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            return;
        }

        updateDstRect();

        // A null shader means no rounding is wanted, so the bitmap is stretched into mDstRect
        // directly.
        if (mPaint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, mDstRect, mPaint);
        } else {
            mPath.reset();

            // An override rect lets the rounded clip differ from the bitmap's destination; the
            // shader still maps the bitmap onto mDstRect.
            if (mDrawRoundRect != null) {
                mPath.addRoundRect(mDrawRoundRect, mCornerRadii, Path.Direction.CCW);
            } else {
                mPath.addRoundRect(mDstRectF, mCornerRadii, Path.Direction.CCW);
            }

            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Recompute dest rectangle
     */
    void updateDstRect() {
        // Work is done only when gravity, bounds or circular mode changed, since the matrix and
        // rects are reused across draws.
        if (mApplyGravity) {
            if (mIsCircular) {
                final int minDrawDimen = Math.min(mBitmapWidth, mBitmapHeight);
                gravityCompatApply(mGravity, minDrawDimen, minDrawDimen, getBounds(), mDstRect);

                // Match scale mode to center_crop.
                int minddxy = Math.min(mDstRect.width(), mDstRect.height());

                // Insets the longer side evenly to a centered square, e.g. a 200x100 rect becomes
                // 100x100 inset by 50 on each side.
                int xInset = Math.max(0, (mDstRect.width() - minddxy) / 2);
                int yInset = Math.max(0, (mDstRect.height() - minddxy) / 2);
                mDstRect.inset(xInset, yInset);

                for (int i = 0; i < mCornerRadii.length; i++) {
                    mCornerRadii[i] = minddxy * 0.5f;
                }
            } else {
                gravityCompatApply(mGravity, mBitmapWidth, mBitmapHeight, getBounds(), mDstRect);
            }

            mDstRectF.set(mDstRect);

            if (mBitmapShader != null) {
                mShaderMatrix.setTranslate(mDstRectF.left, mDstRectF.top);
                // Maps raw bitmap pixels onto the destination, e.g. a 50 px wide bitmap in a 100
                // px rect scales by 2; uses raw sizes, not density-scaled ones.
                mShaderMatrix.preScale(mDstRectF.width() / mBitmap.getWidth(), mDstRectF.height() / mBitmap.getHeight());
                mBitmapShader.setLocalMatrix(mShaderMatrix);
                mPaint.setShader(mBitmapShader);
            }

            mApplyGravity = false;
        }
    }

    /**
     * Subclasses must supply gravity placement; the base class throws, so it is only usable
     * through a subclass.
     */
    void gravityCompatApply(int gravity, int w, int h, Rect container, Rect outRect) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reports opaque only when the bitmap fills the bounds with no alpha, no transparency and
        // no visible rounding; anything else could leave uncovered pixels.
        return (mGravity == Gravity.FILL
                && !mIsCircular
                && mBitmap != null
                && !mBitmap.hasAlpha()
                && mPaint.getAlpha() >= 255
                && !hasGreaterThanZeroValue(mCornerRadii))
                ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public ColorFilter getColorFilter() {
        return mPaint.getColorFilter();
    }

    /**
     * @return The bitmap width scaled to the target density.
     */
    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    /**
     * @return The bitmap height scaled to the target density.
     */
    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    /**
     * Get the first configured corner radius. Value will be 0 if no corner radii are set.
     * @return corner radius of this drawable
     */
    public float getCornerRadius() {
        if (mCornerRadii == null) {
            return 0;
        } else {
            if (mCornerRadii.length > 0) {
                return mCornerRadii[0];
            } else {
                return 0;
            }
        }
    }

    /**
     * Sets the corner radii for the corners of the bitmap drawable.
     *
     * @param cornerRadii a float array giving the corner radii of the rectangle
     */
    public void setCornerRadii(float[] cornerRadii) {
        // Equal arrays skip work, but a new null after a non-null array still takes the update
        // path.
        if (mCornerRadii != null && Arrays.equals(cornerRadii, mCornerRadii)) {
            return;
        }

        // Setting radii leaves circular mode, otherwise the next updateDstRect would overwrite
        // them with circle radii.
        mIsCircular = false; // unset circular when setting corner radius
        if (hasGreaterThanZeroValue(cornerRadii)) {
            mPaint.setShader(mBitmapShader);
        } else {
            // If all corner radius value is not greater than 0, do not need shader
            mPaint.setShader(null);
        }

        // The array is kept by reference, so the caller's array is later overwritten by circular
        // updates and later changes to it by the caller take effect here.
        mCornerRadii = cornerRadii;
        invalidateSelf();
    }

    /**
     * Get the corner radii configured for this drawable
     * @return a float array giving the corner radii of the rectangle
     */
    public float[] getCornerRadii() {
        return mCornerRadii;
    }

    public final Paint getPaint() {
        return mPaint;
    }

    /**
     * Sets the density at which this drawable will be rendered.
     *
     * @param metrics The DisplayMetrics indicating the density dpi for the
     *            target canvas.
     */
    public void setTargetDensity(DisplayMetrics metrics) {
        setTargetDensity(metrics.densityDpi);
    }

    /**
     * Sets the density at which this drawable will be rendered.
     *
     * @param canvas The Canvas from which the density scale must be obtained.
     *
     * @see android.graphics.Bitmap#setDensity(int)
     * @see android.graphics.Bitmap#getDensity()
     */
    public void setTargetDensity(Canvas canvas) {
        setTargetDensity(canvas.getDensity());
    }

    /**
     * Sets the density at which this drawable will be rendered.
     *
     * @param density The density scale for this drawable.
     *
     * @see android.graphics.Bitmap#setDensity(int)
     * @see android.graphics.Bitmap#getDensity()
     */
    public void setTargetDensity(int density) {
        if (mTargetDensity != density) {
            // A density of 0 means unknown and falls back to the default so scaled sizes stay
            // valid.
            mTargetDensity = density == 0 ? DisplayMetrics.DENSITY_DEFAULT : density;
            if (mBitmap != null) {
                computeBitmapSize();
            }
            invalidateSelf();
        }
    }
}
