package com.yahoo.android.slideshow.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Definition for a slideshow-controlled telemetry delegate.
 */
public interface ITelemetryDelegate {

    /**
     * Static constants used by slideshow events.
     */
    class Constant {

        /**
         * Parameter key: debugging information for telemetry events.
         */
        public static final String PARAM_DEBUG_INFO = "debug_info";

        /**
         * An event: the bitmap yielded by Glide is too large to handle.
         */
        public static final String EVENT_CANVAS_BITMAP_SIZE_LARGE = "slideshow_canvas_bitmap_size_large";
    }


    /**
     * Logs a custom event with key-value pairs of parameters in a Map.
     * @param eventName A {@link String} representing the event name.
     * @param params A key-value pairs of parameters in a {@link Map}.
     */
    void logEvent(@NonNull String eventName, @Nullable Map<String, String> params);
}
