package com.yahoo.mobile.client.android.yvideosdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a toolbox's videos one after another: when a video completes, the toolbox loads the next
 * video of the play list (see {@link YVideoToolbox#setContinuousPlayDelegate}).
 */
public class YVideoContinuousPlayDelegate {

    private final MediaItemDelegate mMediaItemDelegate;
    private final YVideoPlayList mVideoPlayList;
    private final YVideoToolbox mToolbox;

    /**
     * The media items are the play list, the seed video first.
     */
    public YVideoContinuousPlayDelegate(@Nullable MediaItemDelegate mediaItemDelegate,
                                        @NonNull List<SapiMediaItem> mediaItems,
                                        @NonNull YVideoToolbox toolbox) {
        mMediaItemDelegate = mediaItemDelegate;
        mToolbox = toolbox;
        List<YVideoInfo> videos = new ArrayList<>(mediaItems.size());
        for (SapiMediaItem mediaItem : mediaItems) {
            videos.add(toVideoInfo(mediaItem));
        }
        mVideoPlayList = new YVideoPlayList(videos);
    }

    private static YVideoInfo toVideoInfo(@NonNull SapiMediaItem mediaItem) {
        String id = mediaItem.getMediaItemIdentifier() == null ? null : mediaItem.getMediaItemIdentifier().getId();
        YVideo video = YVideo.builder()
                .id(id)
                .title(mediaItem.getVideoTitle())
                .statusCode(mediaItem.getStatusCode())
                .build();
        return new YVideoInfo(id, video, mediaItem, 0);
    }

    @Nullable
    public MediaItemDelegate getMediaItemDelegate() {
        return mMediaItemDelegate;
    }

    @NonNull
    public YVideoPlayList getVideoPlayList() {
        return mVideoPlayList;
    }

    public boolean hasNextVideo() {
        return mVideoPlayList.hasNext();
    }

    /**
     * Loads the next video of the play list into the toolbox and plays it; false at the end of the
     * list.
     */
    public boolean playNextVideo() {
        if (!hasNextVideo()) {
            return false;
        }
        mToolbox.setVideoInfo(mVideoPlayList.pop());
        mToolbox.loadVideo();
        mToolbox.play();
        return true;
    }
}
