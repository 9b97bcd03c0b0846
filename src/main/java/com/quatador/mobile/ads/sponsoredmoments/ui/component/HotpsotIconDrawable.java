/*
 * Drawable that paints a stored bitmap at its top-left corner without scaling, and draws nothing
 * until a bitmap is set.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// drawable to hold the bitmap from glide results
public class HotpsotIconDrawable extends Drawable {

    public static final String TAG = "HotpsotIconDrawable";

    public Bitmap bitmap;

    @Override
    public void draw(@NonNull final Canvas canvas) {
        if (bitmap != null) {
            // The bitmap is drawn at canvas origin 0,0 rather than at the drawable's bounds, and
            // with a null paint.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * Alpha and color filter are ignored, so neither changes what is drawn.
     */
    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable final ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * A null argument is ignored, so the last non-null bitmap stays in place.
     */
    public void updateBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmap = bitmap;
        }
    }

}
