/*
 * Clips a bitmap to a rounded rectangle for Glide by drawing the source through a BitmapShader
 * onto an output-sized bitmap. ALL draws one rounded rectangle, while TOP and BOTTOM join a
 * rounded strip to a plain rectangle. Every other type draws a fully rounded rectangle and then
 * squares off each corner it does not name. The margin shrinks the shape inward on every side, and
 * radius, margin and corner type together make up equality, the hash and the disk cache key.
 */
package com.yahoo.mobile.android.broadway.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = RoundedCornersTransformation.class.getName();
    private static final String TAG = "RoundedCornersTransformation";

    private float mRadius = 0f;
    private float mMargin = 0f;
    /**
     * ALL, TOP and BOTTOM round those corners, a single-corner type rounds only that corner,
     * and NONE rounds no corner.
     */
    private CornerType mCornerType;

    public enum CornerType {
        NONE, ALL, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public RoundedCornersTransformation(Context context, float radius) {
        // Rounds all four corners and uses no margin.
        this(context, radius, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, float radius, CornerType cornerType) {
        mRadius = radius;
        mCornerType = cornerType;
    }

    /**
     * The margin insets the drawn image on every side.
     */
    public RoundedCornersTransformation(Context context, float radius, float margin, CornerType cornerType) {
        this(context, radius, cornerType);
        mMargin = margin;
    }

    /**
     * Equality and the cache key include radius, margin and corner type, so only instances
     * with the same settings are interchangeable for caching.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return mRadius == other.mRadius && mMargin == other.mMargin
                    && mCornerType == other.mCornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same string as the disk cache key: for radius 10, no margin and ALL, that is
        // the class name followed by "10.0", "0.0" and "ALL".
        return (ID + mRadius + mMargin + mCornerType).hashCode();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Takes an output-sized ARGB_8888 bitmap from Glide's pool and allocates a new one only
        // when the pool returns null.
        Bitmap rounded = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (rounded == null) {
            rounded = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps the source at the origin without scaling. CLAMP on both axes repeats the
        // edge pixels wherever the shape reaches past the source.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawRoundRect(canvas, paint, outWidth, outHeight);
        return rounded;
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The shape runs from the margin to the size minus the margin, so a width of 200 with a
        // margin of 10 gives x from 10 to 190.
        float right = width - mMargin;
        float bottom = height - mMargin;

        switch (mCornerType) {
            case ALL:
                /**
                 * draw all rounded corners rect
                 */
                RectF rect = new RectF(mMargin, mMargin, right, bottom);
                canvas.drawRoundRect(rect, mRadius, mRadius, paint);
                break;

            case TOP:
                /**
                 * draw top rounded corners rect
                 */
                drawTopRoundRect(canvas, paint, right, bottom);
                break;

            case BOTTOM:
                /**
                 * draw bottom rounded corners rect
                 */
                drawBottomRoundRect(canvas, paint, right, bottom);
                break;

            // NONE also lands here, so all four corners are squared off and a plain rectangle is
            // left.
            default:
                /**
                 * draw rounded rect, then square off every corner not named by the type
                 */
                canvas.drawRoundRect(new RectF(mMargin, mMargin, right, bottom), mRadius, mRadius, paint);
                if (mCornerType != CornerType.TOP_LEFT) {
                    // Each square is radius by radius and covers one corner's rounded cut-out.
                    // With radius 12 and margin 0, the top-left square spans 0 to 12 on both axes.
                    canvas.drawRect(mMargin, mMargin, mMargin + mRadius, mMargin + mRadius, paint);
                }
                if (mCornerType != CornerType.TOP_RIGHT) {
                    canvas.drawRect(right - mRadius, mMargin, right, mMargin + mRadius, paint);
                }
                if (mCornerType != CornerType.BOTTOM_LEFT) {
                    canvas.drawRect(mMargin, bottom - mRadius, mMargin + mRadius, bottom, paint);
                }
                if (mCornerType != CornerType.BOTTOM_RIGHT) {
                    canvas.drawRect(right - mRadius, bottom - mRadius, right, bottom, paint);
                }
                break;
        }
    }

    /**
     * The width and height parameters receive the right and bottom edges, not sizes.
     */
    private void drawTopRoundRect(Canvas canvas, Paint paint, float width, float height) {
        /**
         * draw top rounded corners rect
         */
        RectF topRect = new RectF(mMargin, mMargin, width, mMargin + 2 * mRadius);
        // The rounded strip is 2 times the radius tall. With radius 8 and margin 0 it spans y 0 to
        // 16, and the plain rectangle below starts at y 8, which covers the strip's lower rounded
        // corners.
        canvas.drawRoundRect(topRect, mRadius, mRadius, paint);

        RectF bottomRect = new RectF(mMargin, mMargin + mRadius, width, height);
        canvas.drawRect(bottomRect, paint);
    }

    private void drawBottomRoundRect(Canvas canvas, Paint paint, float width, float height) {
        /**
         * draw bottom rounded corners rect
         */
        RectF bottomRect = new RectF(mMargin, height - 2 * mRadius, width, height);
        // Mirror of the top case: with bottom 100 and radius 8, the strip spans y 84 to 100, and
        // the plain rectangle down to y 92 covers its upper corners.
        canvas.drawRoundRect(bottomRect, mRadius, mRadius, paint);

        RectF topRect = new RectF(mMargin, mMargin, width, height - mRadius);
        canvas.drawRect(topRect, paint);

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Joins ID, radius, margin and corner name, so any change to these settings changes the
        // key.
        messageDigest.update((ID + mRadius + mMargin + mCornerType).getBytes());
    }
}
