/*
 * Adapts a Video into a medium image card with a fixed 16:9 image ratio. It exposes the original
 * image URL, a two-line subtitle of publisher and formatted watch count, and the duration as the
 * tag. It always asks for a play icon. Category and link are always null, and the click methods
 * are empty.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumImageCardHolder;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

public class VideoMediumImageViewModel implements MediumImageCardHolder.Model {

    private static final String TAG = "VideoMediumImageViewModel";

    private Context context;
    private Video video;
    /**
     * 16/9 ≈ 1.778. It is never changed after construction, so every card reports the same ratio.
     */
    private float defaultRatio = 16f / 9f;

    public VideoMediumImageViewModel(@NonNull Context context, @NonNull Video video) {
        this.context = context;
        this.video = video;
    }

    @Override
    public Object getData() {
        return video;
    }

    @Override
    public Image getImage() {
        return video.getImage();
    }

    @Override
    public float getImageRatio() {
        return defaultRatio;
    }

    @Override
    public String getImageUrl() {
        // Gives the original-size image URL, or null when the video has no image.
        return getImage() != null ? getImage().getOriginImagUrl() : null;
    }

    @Override
    public String getSubTitle() {
        // Publisher on the first line and the watch-times string on the second. The count uses
        // grouping separators in the default locale, e.g. 1234567 becomes "1,234,567" in English.
        return new StringBuilder(video.getPublisher()).append("\n")
                .append(context.getString(R.string.live_card_watch_times,
                        String.format("%1$,d", video.getViewCount()))).toString();
    }

    @Override
    public String getTag() {
        // The duration in seconds is formatted as elapsed time, e.g. 3725 becomes "1:02:05".
        return DateUtils.formatElapsedTime(video.getDuration());
    }

    @Override
    public String getTitle() {
        return video.getTitle();
    }

    @Override
    public String getCatrgory() {
        return null;
    }

    @Override
    public String getLink() {
        return null;
    }

    @Override
    public boolean showPlayIcon() {
        return true;
    }

    @Override
    public void setCallBack(ClickCallBack cb) {

    }

    @Override
    public void onClicked() {

    }

}
