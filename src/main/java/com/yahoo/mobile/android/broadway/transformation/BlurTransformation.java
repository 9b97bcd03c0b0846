/*
 * Blurs a bitmap for Glide in three steps: it shrinks the bitmap to a tenth of its size, runs
 * RenderScript's intrinsic blur, and scales the result back up to the source dimensions. The blur
 * radius grows linearly with the alpha given at construction, and an alpha of 0 or less returns
 * the input untouched. Equality, the hash and the disk cache key depend only on that alpha.
 */
package com.yahoo.mobile.android.broadway.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * BlurTransformation class is used to add blur effect to the Image
 * effect intensity can be controlled by setting mTranslucentAlpha attribute
 * filter available with alpha level 0 - 1.0
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = BlurTransformation.class.getName();
    private static final String TAG = "BlurTransformation";
    private final float MAX_BLUR_RADIUS = 25;

    private float mTranslucentAlpha;
    private RenderScript rs;

    public BlurTransformation(Context context, float translucentIntensity) {
        // The RenderScript context is created once per instance and is reused by every transform
        // call.
        rs = RenderScript.create(context);
        mTranslucentAlpha = translucentIntensity;
    }

    /**
     * Instances compare equal and share one cache key only when their alpha is the same.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && Float.compare(((BlurTransformation) o).mTranslucentAlpha, mTranslucentAlpha) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * ID.hashCode() + Float.floatToIntBits(mTranslucentAlpha);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final float SCALE_FACTOR = 0.1f;

        if (mTranslucentAlpha <= 0) {
            return toTransform;
        }

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Works at 10% resolution and never goes below 1 pixel: 1080x720 becomes 108x72, and a 4x4
        // image rounds 0.4 down to 0, so it is held at 1x1.
        Bitmap scaledBmp = Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(width * SCALE_FACTOR)),
                                                                Math.max(1, Math.round(height * SCALE_FACTOR)), false);
        Bitmap rsBitmap = Bitmap.createBitmap(scaledBmp);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation bmpIn = Allocation.createFromBitmap(rs, scaledBmp);
        Allocation bmpOut = Allocation.createFromBitmap(rs, rsBitmap);
        // The radius is 25 times alpha, so alpha 0.4 gives a radius of 10 on the shrunken bitmap.
        // An alpha of 1.0 reaches 25, the largest radius ScriptIntrinsicBlur accepts.
        blur.setRadius((MAX_BLUR_RADIUS * mTranslucentAlpha));
        blur.setInput(bmpIn);
        blur.forEach(bmpOut);
        bmpOut.copyTo(rsBitmap);
        bmpIn.destroy();
        bmpOut.destroy();
        blur.destroy();

        // The result takes the source's size, and outWidth and outHeight are not used.
        return Bitmap.createScaledBitmap(rsBitmap, width, height, false);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the class name followed by the alpha as a string, for example ending in "0.5"
        // for alpha 0.5.
        messageDigest.update((ID + mTranslucentAlpha).getBytes());
    }
}
