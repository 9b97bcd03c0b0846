/*
 * Turns a caller-supplied list of video metadata into playable videos without any network request.
 * Usable entries are converted and delivered at once to the response listener on the calling
 * thread, and null is returned so no request is started.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.util.Log;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.YVideoMetadata;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;

import java.util.ArrayList;
import java.util.List;

class InputOptionsVideosMetadataListRequester  extends InputOptionsVideosRequester {
    private static final String TAG = "InputOptionsVideosMetadataListRequester";

    public InputOptionsVideosMetadataListRequester(InputOptions inputOptions,
                                                   NetworkInstrumentationListener networkInstrumentationListener,
                                                   int attemptNumber, VideoResponseListener videoResponseListener,
                                                   OathVideoConfig yVideoSdkOptions, YVideoNetworkUtil networkUtil) {
        super(inputOptions, networkInstrumentationListener, attemptNumber, videoResponseListener,
              yVideoSdkOptions, networkUtil);
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest " + this);
        final List<YVideo> videoList = new ArrayList<>();
        // An empty metadata list returns without calling the listener, so the caller gets no
        // callback at all in that case.
        if (!getInputOptions().getVideoMetadataList().isEmpty()) {
            for (YVideoMetadata videoMetadata : getInputOptions().getVideoMetadataList()) {
                // Only entries with video info, no error flag and a streaming URL are kept. With
                // three entries of which one is flagged as an error, the listener receives two
                // videos; if every entry fails, it receives an empty list.
                if (videoMetadata.getVideoInfo() != null && !videoMetadata.isError()
                        && videoMetadata.getStreamingUrl() != null) {
                    videoList.add(videoMetadata.getVideoInfo().getYVideo());
                }
            }
            getVideoResponseListener().handleVideos(videoList);
        }
        // Null tells SapiService there is no request to start.
        return null;
    }
}
