package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import android.location.Location;

import com.yahoo.mobile.client.android.yvideosdk.network.NetworkInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.network.VideoResponseListener;

import java.util.List;

/**
 * The callback of a related videos request (no video ids of its own; the URL names the channel).
 */
public class SapiRelatedVideoCallbackListener extends SapiVideoCallbackListener {
    public SapiRelatedVideoCallbackListener(List<String> videoUuids, Location location,
                                            VideoResponseListener videoResponseListener,
                                            NetworkInstrumentationListener networkInstrumentationListener, String url) {
        super(videoUuids, location, videoResponseListener, networkInstrumentationListener, url);
    }
}
