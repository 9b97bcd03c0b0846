/*
 * Feeds a video list card, with the list's first video standing in as the card's video for
 * display, playback data and clicks. The playback data is chosen once in the constructor:
 * entity-based when channel info can be derived from the list, video-only otherwise. Ranking is
 * always off, and both watch-time getters return -1.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacksKt;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.VideoListCardHolder;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

/**
 * The model to implement VideoListCardHolder.Model.
 */

public class VideoListCardModel implements VideoListCardHolder.Model {
    private VideoList videoList;
    private ClickCallBack cb;
    private VodData vodData;

    public VideoListCardModel(VideoList videoList){
        this.videoList = videoList;
        // Channel info is derived from the list itself, so no separate channel argument is needed.
        ChannelInfo channelInfo = WidgetStreamCallbacksKt.getChannelInfo(videoList);
        // getVideo reads the videoList field, so it must run after that field is assigned. An
        // empty list passes null here as the video.
        vodData = channelInfo != null ? new EntityVodData(getVideo(), channelInfo) : new VideoVodData(getVideo());
    }

    @Override
    public Video getVideo() {
        // A null list or an empty video list gives null; otherwise only the first video is used,
        // so a list of five returns its first.
        return videoList != null && videoList.getVideos().size() != 0 ? videoList.getVideos().get(0) : null;
    }

    @Override
    public VideoList getVideoList() {
        return videoList;
    }

    @Override
    public VodData getVodData() { return vodData; }

    @Override
    public long getVideoViewTime() { return -1; }

    @Override
    public long getLastViewMili() { return -1;}

    @Override
    public boolean isRank() {
        return false;
    }

    @Override
    public boolean isFollowable() {
        // Followability comes from the list as a whole, not from its first video.
        return videoList.isFollowable();
    }

    @Override
    public int getRank(){
        return 0;
    }

    @Override
    public void onClicked() {
        Video video = getVideo();
        if(cb != null && video != null){
            // Uses getVideo, which returns null for an empty list; no click is reported then.
            cb.onVideoClicked(video, null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
        this.cb = cb;
    }
}
