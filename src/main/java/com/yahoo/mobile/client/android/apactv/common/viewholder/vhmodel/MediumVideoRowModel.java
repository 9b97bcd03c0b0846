/*
 * Model for a medium video row that hands raw video fields to the holder: duration, publish time,
 * publisher, view count and live flag. Rank settings and VOD data are fixed at construction.
 * Unlike the other row models it keeps no context and no cached image selector. Clicks go through
 * a callback that must be set first.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumVideoRowHolder;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

public class MediumVideoRowModel implements MediumVideoRowHolder.Model {

    private boolean isRank;
    private int rank;
    private Video video;
    private ClickCallBack cb;
    private VodData vodData;

    public MediumVideoRowModel(Video video, ChannelInfo channelInfo, boolean isRank, int rank) {
        this.video = video;
        this.isRank = isRank;
        this.rank = rank;
        // Channel-aware VOD data when a channel is given, otherwise VideoVodData from the video
        // alone.
        this.vodData = channelInfo != null ? new EntityVodData(video, channelInfo) : new VideoVodData(video);
    }

    @Override
    public long getDuration() {
        // Raw values are returned unformatted; the holder decides how to display them.
        return video.getDuration();
    }

    @Override
    public String getImageUrl(float width, float height) {
        // Recomputes the best-matching URL on every call; nothing is cached.
        return ImageSelector.findBestMatchUrl(video.getImage(), width, height);
    }

    @Override
    public long getPublishedAt() {
        return video.getPublishedAt();
    }

    @Override
    public String getPublisher() {
        return video.getPublisher();
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getTitle() {
        return video.getTitle();
    }

    @Override
    public Video getVideo() {
        return video;
    }

    @Override
    public int getViewCount() {
        return video.getViewCount();
    }

    @Override
    public VodData getVodData() {
        return vodData;
    }

    @Override
    public boolean isLive() {
        return video.isLive();
    }

    @Override
    public boolean isRank() {
        return isRank;
    }

    @Override
    public void onClicked() {
        // With no callback set, the click is dropped. No extras are passed.
        if (cb != null) {
            cb.onVideoClicked(video, null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
        this.cb = cb;
    }
}
