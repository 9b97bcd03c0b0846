/*
 * Glide transformation that builds its result on a square ARGB_8888 bitmap taken from the pool, or
 * a new one. It draws a white circle there, then draws the source through SRC_IN so that only
 * pixels inside the circle remain. The result is returned as a BitmapResource tied to the same
 * pool, and the disk cache key is the fixed class ID alone.
 */
package com.yahoo.mobile.client.android.livechat.ui.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Glide transformation that draws the given bitmap centered inside a circle
 * whose diameter is the larger side of the bitmap.
 */
public class ScaleCircleTransformation implements Transformation<Bitmap> {

    /**
     * This pool supplies the square bitmap, and the returned resource gives the bitmap back to it
     * when released.
     */
    private BitmapPool mBitmapPool;

    private static final String ID = "com.yahoo.mobile.client.android.livechat.ui.transformation.ScaleCircleTransformation";

    private static final byte[] ID_BYTES =
            ID.getBytes();

    @SuppressWarnings("unused")
    public ScaleCircleTransformation(Context context) {
        // Uses the app-wide Glide pool for this context.
        this(Glide.get(context).getBitmapPool());
    }

    @SuppressWarnings("WeakerAccess")
    public ScaleCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap sourceBitmap = resource.get();
        int diameter = Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight());

        Bitmap squaredBitmap = mBitmapPool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        // Falls back to a freshly allocated bitmap if the pool hands back null.
        if (squaredBitmap == null) {
            squaredBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        float radius = diameter / 2f;
        // These offsets centre the source on the square. For example, a 100x60 source gives
        // diameter 100, radius 50, diffX 0 and diffY 20, so the destination rect is (0, 20, 100,
        // 120).
        int diffX = (diameter - sourceBitmap.getWidth()) / 2;
        int diffY = (diameter - sourceBitmap.getHeight()) / 2;

        // create circle
        Canvas canvas = new Canvas(squaredBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps the next drawing only where the circle left opaque pixels, which cuts it to
        // the circle. It must be set after drawCircle, or the circle itself would be drawn through
        // the mask onto an empty canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Scale sourceBitmap to inside the circle
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, diameter, diameter),
                new Rect(diffX, diffY, diameter + diffX, diameter + diffY),
                paint);

        return BitmapResource.obtain(squaredBitmap, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

}
