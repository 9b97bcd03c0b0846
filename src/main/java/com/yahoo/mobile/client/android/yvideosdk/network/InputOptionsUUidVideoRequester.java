/*
 * Requests one video by its UUID, with ads, through YVideoNetworkUtil. The factory uses it as the
 * fallback when the input options carry no URL, UUID list, metadata list, channel ID or alias.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.util.Log;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;

class InputOptionsUUidVideoRequester extends InputOptionsVideosRequester {
    private static final String TAG = "InputOptionsUUidVideoRequester";

    public InputOptionsUUidVideoRequester(InputOptions inputOptions,
                                          NetworkInstrumentationListener networkInstrumentationListener,
                                          int attemptNumber, VideoResponseListener videoResponseListener,
                                          OathVideoConfig yVideoSdkOptions, YVideoNetworkUtil networkUtil) {
        super(inputOptions, networkInstrumentationListener, attemptNumber, videoResponseListener,
              yVideoSdkOptions, networkUtil);
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest "+ this);
        // With no input options or no UUID there is nothing to fetch: null is returned, the
        // response listener is not called, and SapiService starts nothing.
        if (getInputOptions() != null && getInputOptions().getVideoUUid() != null) {
            // The request is returned unstarted; starting it is the caller's job, as
            // SapiService.getVideo does.
            return getNetworkUtil().requestSingleVideoWithAds(
                    getInputOptions(),
                    getOptions(),
                    ScreenDimensionUtils.getMaxScreenWidth(),
                    getVideoResponseListener(),
                    getNetworkInstrumentationListener(),
                    getAttemptNumber()
            );
        }
        return null;
    }
}
