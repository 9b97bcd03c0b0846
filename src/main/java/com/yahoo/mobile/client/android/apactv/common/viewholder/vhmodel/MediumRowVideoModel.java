/*
 * Model for a medium row showing a single video. It provides the title, publisher subtitle,
 * combined viewer and date text, and a thumbnail with a corner badge showing "live" or the
 * duration. The thumbnail URL is cached per requested size. VOD data is fixed at construction,
 * chosen by whether a channel was given. A click reports the video through a callback set
 * beforehand.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumRowHolder;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

public class MediumRowVideoModel implements MediumRowHolder.Model {

    private ImageSelector imageSelector;
    private Video video;
    private ClickCallBack cb;
    private Context context;
    private VodData vodData;

    public MediumRowVideoModel(Context context, Video video, ChannelInfo channelInfo) {
        this.context = context.getApplicationContext();
        this.video = video;
        // With a channel the VOD data is channel-aware (EntityVodData). With a null channel it
        // falls back to VideoVodData built from the video alone.
        this.vodData = channelInfo != null ? new EntityVodData(video, channelInfo) : new VideoVodData(video);
    }

    @Override
    public String getMisc() {
        // One line combining view count and publish date, formatted by StringFormatUtils with the
        // live flag.
        return StringFormatUtils.formatViewersDate(context, video.getViewCount(), video.getPublishedAt(), video.isLive());
    }

    @Override
    public String getSubTitle() {
        return video.getPublisher();
    }

    @Override
    public String getThumbCornerText() {
        // Live videos show the live label. Others show the duration through
        // DateUtils.formatElapsedTime, which reads seconds, so 125 becomes "02:05".
        return video.isLive() ? context.getString(R.string.live)
                : DateUtils.formatElapsedTime(video.getDuration());
    }

    @Override
    @DrawableRes
    public int getThumbCornerTextBackgroundDrawableId() {
        // Uses the same isLive branch as the corner text, so the badge background always matches
        // its label.
        return video.isLive() ? R.drawable.bg_live_icon_rounded_bg : R.drawable.bg_duration;
    }

    @Override
    public @NonNull int[] getThumbNailSize() {
        Resources resources = context.getResources();
        // Width then height, in pixels from dimension resources. A new array is returned on every
        // call.
        return new int[] {
                resources.getDimensionPixelSize(R.dimen.small_card_thumbnail_width),
                resources.getDimensionPixelSize(R.dimen.small_card_thumbnail_height)
        };
    }

    @Override
    public String getThumbUrl(float width, float height) {
        // The selector is rebuilt only when the requested size differs from the cached one.
        if (!ImageSelector.hasSameSize(imageSelector, width, height))
            imageSelector = new ImageSelector(width, height, video.getImage());

        return imageSelector.getUrl();
    }

    @Override
    public String getTitle() {
        return video.getTitle();
    }

    @Override
    public VodData getVodData() {
        return vodData;
    }

    @Override
    public void onClicked() {
        // No callback means the click is ignored. No extras are passed.
        if (cb != null) {
            cb.onVideoClicked(video, null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
        this.cb = cb;
    }
}
