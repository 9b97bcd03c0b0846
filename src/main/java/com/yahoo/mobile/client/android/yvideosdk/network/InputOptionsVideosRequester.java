/*
 * Base type for the strategies that turn InputOptions into a video fetch. It holds the inputs
 * every strategy needs, all final and set once in the constructor: the options, instrumentation
 * listener, attempt number, caller's response listener, video configuration and network utility.
 * Subclasses read them through package-level getters and implement getVideosFetchRequest.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;

abstract class InputOptionsVideosRequester {

    private final InputOptions mInputOptions;
    private final NetworkInstrumentationListener mNetworkInstrumentationListener;
    private final int mAttemptNumber;
    /**
     * The caller's listener; the related-videos subclass hands it only to its second-stage
     * request, while the others pass it to their request or call it directly.
     */
    private final VideoResponseListener mBaseVideoResponseListener;
    private final OathVideoConfig mOptions;
    private final YVideoNetworkUtil mNetworkUtil;

    public InputOptionsVideosRequester(@NonNull InputOptions inputOptions,
                                       NetworkInstrumentationListener networkInstrumentationListener,
                                       int attemptNumber, VideoResponseListener videoResponseListener,
                                       OathVideoConfig yVideoSdkOptions, YVideoNetworkUtil networkUtil) {
        mInputOptions = inputOptions;
        mNetworkInstrumentationListener = networkInstrumentationListener;
        mAttemptNumber = attemptNumber;
        mBaseVideoResponseListener = videoResponseListener;
        mOptions = yVideoSdkOptions;
        mNetworkUtil = networkUtil;
    }

    int getAttemptNumber() {
        return mAttemptNumber;
    }

    InputOptions getInputOptions() {
        return mInputOptions;
    }

    NetworkInstrumentationListener getNetworkInstrumentationListener() {
        return mNetworkInstrumentationListener;
    }

    YVideoNetworkUtil getNetworkUtil() {
        return mNetworkUtil;
    }

    OathVideoConfig getOptions() {
        return mOptions;
    }

    VideoResponseListener getVideoResponseListener() {
        return mBaseVideoResponseListener;
    }

    /**
     * Subclasses either return an unstarted request for the caller to start, or deliver results
     * directly and return null, or return null when there is nothing to fetch; callers must handle
     * null.
     */
    public abstract YVideoFetchRequest getVideosFetchRequest();
}
