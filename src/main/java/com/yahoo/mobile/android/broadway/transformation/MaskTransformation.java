/*
 * Lays a vertical linear gradient over a bitmap for Glide. The source is drawn at the top-left of
 * a new output-sized bitmap, and the gradient is then painted over the whole area from top to
 * bottom. Equality, the hash and the disk cache key all come from the gradient's color and
 * position arrays, compared by content.
 */
package com.yahoo.mobile.android.broadway.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.yahoo.mobile.android.broadway.util.Gradient;

import java.security.MessageDigest;
import java.util.Arrays;

public class MaskTransformation extends BitmapTransformation {

    /**
     * The cache key is built from this class's name. Equality and the key also cover the
     * gradient's colors and positions, so different gradients get different keys.
     */
    private static final String ID = MaskTransformation.class.getCanonicalName();
    private Context mContext;
    private Gradient mGradient;


    public MaskTransformation(Context context, Gradient gradient) {
        mContext = context;
        mGradient = gradient;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MaskTransformation)) {
            return false;
        }
        MaskTransformation other = (MaskTransformation) o;
        return Arrays.equals(mGradient.getColors(), other.mGradient.getColors())
                && Arrays.equals(mGradient.getPositions(), other.mGradient.getPositions());
    }

    @Override
    public int hashCode() {
        return 31 * (31 * ID.hashCode() + Arrays.hashCode(mGradient.getColors()))
                + Arrays.hashCode(mGradient.getPositions());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        // Makes a new ARGB_8888 bitmap of the requested output size. The source is drawn unscaled,
        // so a larger source is cropped at the right and bottom edges.
        Bitmap maskedImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        maskedImage.setHasAlpha(true);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(maskedImage);

        // The paint has no shader yet, so the source is drawn as it is. The shader is set only
        // afterwards, for the overlay.
        canvas.drawBitmap(toTransform, 0, 0, paint);
        LinearGradient linearGradient = new LinearGradient(0,0,0, outHeight, mGradient.getColors(), mGradient.getPositions(), Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // The gradient is drawn over the image with the paint's default blending, so the gradient
        // colors' alpha decides how much of the source shows through.
        canvas.drawRect(0,0, outWidth, outHeight, paint);
        return maskedImage;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + Arrays.toString(mGradient.getColors())
                + Arrays.toString(mGradient.getPositions())).getBytes());
    }
}
