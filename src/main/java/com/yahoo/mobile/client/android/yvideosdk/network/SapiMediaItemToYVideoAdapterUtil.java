package com.yahoo.mobile.client.android.yvideosdk.network;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/**
 * Turns the legacy SDK's inputs (InputOptions, YVideo, the integer mime type) into what the
 * unified player takes (media items and the mime type's analytics name).
 */
public final class SapiMediaItemToYVideoAdapterUtil {

    private SapiMediaItemToYVideoAdapterUtil() {
    }

    /**
     * The analytics name of a {@link MimeType} code; an unknown code counts as HLS, the default
     * of a SapiMediaItem.
     */
    public static String getMimeTypeFromInt(@MimeType int mimeType) {
        switch (mimeType) {
            case MimeType.MP4:
                return MimeType.MP4_ANALYTICS;
            case MimeType.FMP4:
                return MimeType.FMP4_ANALYTICS;
            case MimeType.MPD:
                return MimeType.MPD_ANALYTICS;
            case MimeType.HLS:
            default:
                return MimeType.HLS_ANALYTICS;
        }
    }

    /**
     * The media item that the input options describe, or null without options.
     */
    public static MediaItem<?, ?, ?, ?, ?, ?> getMediaItem(@Nullable InputOptions inputOptions) {
        return inputOptions == null ? null : inputOptions.toMediaItem();
    }

    /**
     * A SAPI media item for the video's UUID, or null without a video.
     */
    @Nullable
    public static SapiMediaItem getSapiMediaItemFromYVideo(@Nullable YVideo video) {
        if (video == null) {
            return null;
        }
        SapiMediaItem sapiMediaItem = new SapiMediaItem();
        sapiMediaItem.setMediaItemIdentifier(SapiMediaItemIdentifier.builder().id(video.getId()).build());
        return sapiMediaItem;
    }
}
