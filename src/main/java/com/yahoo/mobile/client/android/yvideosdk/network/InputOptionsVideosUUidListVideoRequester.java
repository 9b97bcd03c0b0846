/*
 * Requests several videos by their UUIDs, with ads, in one network request through
 * YVideoNetworkUtil. The factory picks it whenever the input options have a non-null UUID list and
 * no URL.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;

class InputOptionsVideosUUidListVideoRequester extends InputOptionsVideosRequester {

    public InputOptionsVideosUUidListVideoRequester(InputOptions inputOptions,
                                                    NetworkInstrumentationListener networkInstrumentationListener,
                                                    int attemptNumber, VideoResponseListener videoResponseListener,
                                                    OathVideoConfig yVideoSdkOptions, YVideoNetworkUtil networkUtil) {
        super(inputOptions, networkInstrumentationListener, attemptNumber, videoResponseListener,
              yVideoSdkOptions, networkUtil);
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        // The input options are passed alongside the UUID list, and the request is returned
        // unstarted for the caller to start.
        return getNetworkUtil().requestMultipleVideoWithAds(
                getInputOptions().getVideoUUidList(),
                getOptions(),
                ScreenDimensionUtils.getMaxScreenWidth(),
                getVideoResponseListener(),
                getNetworkInstrumentationListener(),
                getAttemptNumber(),
                getInputOptions());
    }
}
