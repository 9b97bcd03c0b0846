/*
 * Turns an ID3 text frame into an AdBreak by parsing its first value as JSON with one shared Gson
 * instance. Malformed JSON is logged, and a frame with no values is skipped; both cases return a
 * default-constructed AdBreak instead of throwing.
 */
package com.dratemex.mobile.client.android.player.util;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.player.AdBreak;

/**
 * @suppress
 */
@InternalApi
public class LiveAdBreakParser {
    public static final Gson GSON = new Gson();
    public static final String TAG = "LiveAdBreakParser";

    @OptIn(markerClass = UnstableApi.class)
    public static AdBreak parse(final TextInformationFrame frame) {
        try {
            if (!frame.values.isEmpty()) {
                // Only the first value is read; any further values in the frame are ignored.
                return GSON.fromJson(frame.values.get(0), AdBreak.class);
            }
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught here, so other exceptions still reach the caller.
            TinyLoggerBase.Companion.logE(TAG, "Exception on parsing ad break", e);
        }
        return new AdBreak();
    }
}
