/*
 * Builds rounded bitmap drawables from a bitmap, a file path or an input stream. The path and
 * stream overloads decode first and then delegate to the bitmap overload, which returns the API 21
 * subclass. A decode failure does not throw: the drawable still comes back with a null bitmap, so
 * it draws nothing and reports -1 as its intrinsic size, and a warning is logged.
 */
package com.yahoo.mobile.android.broadway.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.core.graphics.BitmapCompat;
import androidx.core.view.GravityCompat;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.InputStream;

/**
 * Creates a BroadwayRoundedBitmapDrawable from a bitmap.
 */
public class BroadwayRoundedBitmapDrawableFactory {

    private static final String TAG = "BroadwayRoundedBitmapDrawableFactory";

    public static BroadwayRoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        // Returns the API 21 subclass regardless of the device's platform version.
        return new BroadwayRoundedBitmapDrawable21(res, bitmap);
    }

    public static BroadwayRoundedBitmapDrawable create(Resources res, String filepath) {
        // decodeFile returns null when the file can't be read or decoded; that null is passed on
        // and caught by the check below.
        final BroadwayRoundedBitmapDrawable dr = create(res, BitmapFactory.decodeFile(filepath));
        if (dr.getBitmap() == null) {
            BroadwayLog.w(TAG, "BitmapDrawable cannot decode " + filepath);
        }
        return dr;
    }

    public static BroadwayRoundedBitmapDrawable create(Resources res, InputStream is) {
        final BroadwayRoundedBitmapDrawable dr = create(res, BitmapFactory.decodeStream(is));
        if (dr.getBitmap() == null) {
            // The message includes the stream's toString(), not its contents.
            BroadwayLog.w(TAG, "BitmapDrawable cannot decode " + is);
        }
        return dr;
    }


    /**
     * This class renders a BroadwayRoundedBitmapDrawable that does not override outline property
     */
    private static class DefaultRoundedBitmapDrawable extends BroadwayRoundedBitmapDrawable {
        /**
         * Passes straight to the base constructor, which reads density from res and sizes the
         * bitmap.
         */
        DefaultRoundedBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        void gravityCompatApply(int gravity, int w, int h, Rect container, Rect outRect) {
            // Uses the androidx gravity helper instead of the framework call, with layout
            // direction 0.
            GravityCompat.apply(gravity, w, h, container, outRect, 0);
        }

        @Override
        public void setMipMap(boolean mipMap) {
            final Bitmap bitmap = mBitmap;
            if (bitmap != null) {
                // Sets the mipmap flag through BitmapCompat rather than on the Bitmap directly; a
                // null bitmap is skipped without a redraw.
                BitmapCompat.setHasMipMap(bitmap, mipMap);
                invalidateSelf();
            }
        }

        @Override
        public boolean hasMipMap() {
            final Bitmap bitmap = mBitmap;
            // False for a null bitmap; otherwise reports the bitmap's flag through BitmapCompat.
            return bitmap != null && BitmapCompat.hasMipMap(bitmap);
        }
    }
}
