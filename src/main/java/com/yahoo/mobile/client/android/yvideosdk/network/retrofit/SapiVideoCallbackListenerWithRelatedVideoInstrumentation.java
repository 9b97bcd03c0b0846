package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import android.location.Location;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.NetworkInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.network.VideoResponseListener;

import java.util.List;

/**
 * The callback of the metadata request made for related videos: it keeps the related videos that
 * the request was made for, so a response that lacks them still delivers them.
 */
public class SapiVideoCallbackListenerWithRelatedVideoInstrumentation extends SapiVideoCallbackListener {
    private final List<YVideo> mRelatedVideos;

    public SapiVideoCallbackListenerWithRelatedVideoInstrumentation(List<String> videoUuids, Location location,
                                                                   VideoResponseListener videoResponseListener,
                                                                   NetworkInstrumentationListener networkInstrumentationListener,
                                                                   String url, List<YVideo> relatedVideos) {
        super(videoUuids, location, videoResponseListener, networkInstrumentationListener, url);
        mRelatedVideos = relatedVideos;
    }

    @Override
    protected List<YVideo> onVideos(List<YVideo> videos) {
        return videos.isEmpty() && mRelatedVideos != null ? mRelatedVideos : videos;
    }
}
