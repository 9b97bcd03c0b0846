/*
 * Turns a direct video URL and MIME type into a single video without any network request. The
 * video is built locally and delivered to the response listener right away, on the calling thread,
 * before getVideosFetchRequest returns.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.util.Log;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;

import java.util.ArrayList;
import java.util.List;

class InputOptionsUrlVideosRequester extends InputOptionsVideosRequester {
    private static final String TAG = "InputOptionsUrlVideosRequester";

    public InputOptionsUrlVideosRequester(InputOptions inputOptions,
                                          NetworkInstrumentationListener networkInstrumentationListener,
                                          int attemptNumber, VideoResponseListener videoResponseListener,
                                          OathVideoConfig yVideoSdkOptions, YVideoNetworkUtil networkUtil) {
        super(inputOptions, networkInstrumentationListener, attemptNumber, videoResponseListener,
              yVideoSdkOptions, networkUtil);
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest " + this);
        // Input options are read without a null check; the factory only picks this requester after
        // reading the URL from the same options.
        final YVideoInfo yVideoInfo = YVideoInfo.fromUrl(getInputOptions().getVideoUrl(),
                                                         getInputOptions().getMimeType());
        final List<YVideo> videoList = new ArrayList<>();
        videoList.add(yVideoInfo.getYVideo());
        // Results reach the listener synchronously here, so callers must be ready for the callback
        // before getVideo returns.
        getVideoResponseListener().handleVideos(videoList);
        // Returns null because no request exists; SapiService skips the start step on null.
        return null;
    }
}
