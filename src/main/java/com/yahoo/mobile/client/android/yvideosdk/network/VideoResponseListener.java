package com.yahoo.mobile.client.android.yvideosdk.network;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.List;

/**
 * Receives the videos that a video metadata request returned (an empty list when it failed).
 */
public interface VideoResponseListener {
    void handleVideos(List<YVideo> videoList);
}
