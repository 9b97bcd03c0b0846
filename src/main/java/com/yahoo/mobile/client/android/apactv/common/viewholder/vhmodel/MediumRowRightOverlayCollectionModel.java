/*
 * Model for a medium row that represents a whole video list. It shows the list title and URL, a
 * collection overlay icon with the video count, and the first video's image as thumbnail.
 * Thumbnail selection and clicks both depend on the list having at least one video. Clicks go
 * through a callback that must be set with setCallBack beforehand.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumRowRightOverlayHolder;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.util.List;

public class MediumRowRightOverlayCollectionModel implements MediumRowRightOverlayHolder.Model {

    /**
     * Source list. Its videos may be null or empty, and every getter checks for that.
     */
    private VideoList videoList;
    private ImageSelector imageSelector;
    private ClickCallBack cb;
    private Context context;

    public MediumRowRightOverlayCollectionModel(Context context, VideoList videoList) {
        this.context = context.getApplicationContext();
        this.videoList = videoList;
    }

    @Override
    public String getId() {
        return videoList.getUuid();
    }

    @Override
    public int getOverlayIconDrawableId() {
        return R.drawable.ic_collection;
    }

    @Override
    public String getOverlayText() {
        List<Video> videos = videoList.getVideos();

        // Shows the number of videos, for example "3" for three entries. It gives null when the
        // list itself is null.
        return videos != null ? String.valueOf(videos.size()) : null;
    }

    @Override
    public String getThumbUrl(float width, float height) {
        List<Video> videos = videoList.getVideos();
        // Only the first video's image is used as the collection thumbnail.
        if (videos != null && !videos.isEmpty()) {
            Video video = videos.get(0);
            // Reuses the selector while the requested size matches. A size change builds a new one
            // from the first video's image.
            if (!ImageSelector.hasSameSize(imageSelector, width, height)) {
                imageSelector = new ImageSelector(width, height, video.getImage());
            }

            return imageSelector.getUrl();
        }

        // An empty string, not null, is returned when there is no video to take an image from.
        return "";
    }

    @Override
    public String getTitle() {
        return videoList.getTitle();
    }

    @Override
    public String getUrl() {
        return videoList.getUrl();
    }

    @Override
    public void onClicked() {
        List<Video> videos = videoList.getVideos();
        if (cb != null && videos != null && !videos.isEmpty()) {
            // Always plays the first video; a click on a row with a null or empty list does
            // nothing.
            cb.onVideoClicked(videos.get(0), null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
        this.cb = cb;
    }
}
