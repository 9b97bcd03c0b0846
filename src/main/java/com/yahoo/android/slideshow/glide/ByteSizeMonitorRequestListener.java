/*
 * Watches Glide bitmap loads and intercepts any decoded bitmap whose pixel byte count is above a
 * fixed threshold. Failures are only logged and then left to Glide's normal handling. For an
 * oversized bitmap, onResourceReady builds a one-line diagnostic string of API level, byte counts,
 * densities, and raw and scaled dimensions. It writes that string to the error log and sends it to
 * telemetry through SlideshowDelegates, then claims the result so the target never receives it.
 * Bitmaps at or below the threshold pass through untouched.
 */
package com.yahoo.android.slideshow.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.BitmapCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yahoo.android.slideshow.delegate.SlideshowDelegates;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collections;

/**
 * {@link RequestListener} that monitors requests returning a huge bitmap.
 */
public class ByteSizeMonitorRequestListener implements RequestListener<Bitmap> {
    /**
     * The same tag is used by both log calls, so failures and oversize reports can be filtered
     * together.
     */
    private static final String TAG = "ByteSizeMonitor-SS";

    public ByteSizeMonitorRequestListener(@NonNull Context context) {
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                boolean isFirstResource) {
        // Returning false lets Glide go on to the target's own failure handling, so this listener
        // only observes the error.
        Log.e(TAG, "glide bitmap loading failed", e);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                   DataSource dataSource, boolean isFirstResource) {
        if (resource != null) {
            // getByteCount is the size the pixels need; the allocation count gathered below can be
            // larger when the bitmap's memory was reused from a bigger one.
            int byteCount = resource.getByteCount();
            // The comparison is strict, so a bitmap exactly at the threshold is still delivered.
            if (byteCount > 104857600) {
                // add this diagnostic here for quick reference
                int api = Build.VERSION.SDK_INT;
                int deviceDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
                int bitmapDensity = resource.getDensity();
                int rawHeight = resource.getHeight();
                int rawWidth = resource.getWidth();
                // Scaled sizes convert the raw pixel size from the bitmap's density to the device
                // density, e.g. 1000 px at density 160 on a 480 device reports 3000.
                int scaledHeight = resource.getScaledHeight(deviceDensity);
                int scaledWidth = resource.getScaledWidth(deviceDensity);
                int allocByteCount = BitmapCompat.getAllocationByteCount(resource);
                String diagnosticInfo = new StringBuilder()
                        .append(" api=").append(api)
                        .append(" bytecount=").append(byteCount)
                        .append(" allocBytecount=").append(allocByteCount)
                        .append(" deviceDensity=").append(deviceDensity)
                        .append(" bitmapDensity=").append(bitmapDensity)
                        .append(" rawDimensions=").append(rawWidth).append("x").append(rawHeight)
                        .append(" scaledDimensions=").append(scaledWidth).append("x").append(scaledHeight)
                        .toString();

                String message = "bitmap byte size exceed MAX," + diagnosticInfo;
                Log.e(TAG, message);

                // The telemetry map carries the same diagnostic text as the log line, without the
                // message prefix.
                SlideshowDelegates.logEventToTelemetry("slideshow_canvas_bitmap_size_large",
                        Collections.singletonMap("debug_info", diagnosticInfo));
                // consume the oversized bitmap so it is not delivered to the target
                return true;
            }
        }
        return false;
    }
}
