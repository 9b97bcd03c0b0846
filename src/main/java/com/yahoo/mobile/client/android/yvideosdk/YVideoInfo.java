package com.yahoo.mobile.client.android.yvideosdk;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/**
 * The video a player holds: its id, the endpoint's metadata for it (when it came from one), the
 * media item that plays it and its mime type (1 = HLS, 0 = MP4, 3 = DASH).
 */
public class YVideoInfo {

    @Nullable
    private final String uuid;
    @Nullable
    private final YVideo yVideo;
    @Nullable
    private final MediaItem mediaItem;
    private final int mimeType;

    public YVideoInfo(@Nullable String uuid, @Nullable YVideo yVideo, @Nullable MediaItem mediaItem, int mimeType) {
        this.uuid = uuid;
        this.yVideo = yVideo;
        this.mediaItem = mediaItem;
        this.mimeType = mimeType;
    }

    /** A video given only by its stream URL: no id, metadata holding the URL and mime type. */
    public static YVideoInfo fromUrl(String videoUrl, int mimeType) {
        YVideo video = YVideo.builder().streamingUrl(videoUrl).build();
        video.setMimeType(mimeType);
        return new YVideoInfo(null, video, null, mimeType);
    }

    @Nullable
    public String getUuid() {
        return uuid;
    }

    @Nullable
    public String getVideoId() {
        return uuid;
    }

    /**
     * Null for a video given only by its media item.
     */
    public YVideo getYVideo() {
        return yVideo;
    }

    @Nullable
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public int getMimeType() {
        return mimeType;
    }
}
