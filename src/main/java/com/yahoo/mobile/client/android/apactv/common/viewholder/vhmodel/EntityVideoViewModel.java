/*
 * Wraps a video entity for the big video card. It holds the Video payload, rank settings, channel
 * info and VOD data derived once in the constructor. Subtitle and misc text are built from
 * publisher and view count through StringFormatUtils. A click hands the video and extras to the
 * inherited callback.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.channel.UtilsKt;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

public class EntityVideoViewModel extends EntityCardViewModel implements BigVideoCardHolder.Model2 {

    private int rank;
    private boolean isRank;
    private ChannelInfo channelInfo;
    private Video video;
    private VodData vodData;
    private Context context;

    public EntityVideoViewModel(@NonNull Context context, @NonNull Entity item, boolean isRank, int rank) {
        // Resolves the channel from the entity's host and delegates to the full constructor.
        this(context, item, UtilsKt.getChannelInfo(item.getHost()), isRank, rank);
    }

    public EntityVideoViewModel(@NonNull Context context, @NonNull Entity item, @NonNull ChannelInfo channelInfo, boolean isRank, int rank) {
        super(context, item);

        this.video = (Video)item.getData();
        this.isRank = isRank;
        this.rank = rank;
        // Keeps the application context, so this model holds no reference to an activity's
        // context.
        this.context = context.getApplicationContext();
        this.channelInfo = channelInfo;
        // VOD data is built once from the video and channel and shared by every getVodData call.
        this.vodData = new EntityVodData(this.video, channelInfo);
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    @Nullable
    @Override
    public String getMiscText() {
        return StringFormatUtils.formatViewers(context, video.getViewCount(), video.isLive(), true);
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getSubTitle() {
        // With a positive view count the subtitle is publisher + core_dot + formatted viewers.
        // With zero or fewer views it is the publisher alone.
        return video.getViewCount() > 0 ? video.getPublisher() + context.getString(R.string.core_dot)
                + StringFormatUtils.formatViewers(context, video.getViewCount(), video.isLive(), true) : video.getPublisher();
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
    public VodData getVodData() {
        return vodData;
    }

    @Override
    public boolean isRank() {
        return isRank;
    }

    @Override
    public void onClicked() {
        if (callBack != null)
            callBack.onVideoClicked(video, extras);
    }

    @Override
    public long getLastViewMili() {
        // Both values are fixed at -1: no last-view or view-time history is tracked for these
        // cards.
        return -1;
    }

    @Override
    public long getVideoViewTime() {
        return -1;
    }

}
