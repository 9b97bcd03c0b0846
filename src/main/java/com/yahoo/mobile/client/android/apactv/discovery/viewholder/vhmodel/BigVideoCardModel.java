/*
 * Adapts one video into the data a big video card holder reads. The playback data is chosen once
 * at construction, the rank settings are fixed there too, and clicks go to whichever callback was
 * last set. Both watch-time getters always return -1.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

public class BigVideoCardModel implements BigVideoCardHolder.Model {
    private Video       video;
    private ClickCallBack cb;
    private VodData     vodData;
    private boolean     isRank;
    private int         rank;

    public BigVideoCardModel(Video video, ChannelInfo channelInfo, boolean isRank, int rank){
        this.video = video;
        // With channel info, the playback data is entity-based and pairs the video with its
        // channel; without it, only the video is wrapped. The choice holds for the model's whole
        // life.
        vodData = channelInfo != null ? new EntityVodData(video, channelInfo) : new VideoVodData(video);
        this.rank = rank;
        this.isRank = isRank;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public Video getVideo() {
        return video;
    }

    @Override
    public VodData getVodData() { return vodData; }

    @Override
    public long getVideoViewTime() { return -1; }

    @Override
    public long getLastViewMili() { return -1;}

    @Override
    public boolean isRank() {
        return isRank;
    }

    @Override
    public void onClicked() {
        // A click before setCallBack, or after a null callback was set, is dropped silently. The
        // second argument passed on is always null.
        if(cb != null){
            cb.onVideoClicked(video, null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
        this.cb = cb;
    }

}
