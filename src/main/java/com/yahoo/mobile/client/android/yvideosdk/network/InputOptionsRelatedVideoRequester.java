/*
 * Fetches related videos in two network stages. getVideosFetchRequest creates a
 * RelatedVideoListener and builds a related-videos request for the given input options, start and
 * count; this class does not start that first request. When the first request returns, the
 * listener removes invalid videos and hands the rest to getVideosFetchRequestWithRelatedVideos,
 * which builds a second request for those videos with ads and starts it. The caller's
 * VideoResponseListener is handed to only that second request, so it hears nothing if the related
 * list is empty or the second request cannot be built.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;
import com.yahoo.mobile.client.android.yvideosdk.util.YVideoListUtil;

import java.util.List;

class InputOptionsRelatedVideoRequester extends InputOptionsVideosRequester {
    private static final String TAG = "InputOptionsRelatedVideoRequester";

    /**
     * Paging used by the six-argument constructor, which the requester factory uses for channel ID
     * or alias input: the first 20 related videos from position 0.
     */
    private static int DEFAULT_COUNT = 20;
    private static int DEFAULT_START = 0;
    private RelatedVideoListener mVideoListener;
    /**
     * Paging window passed to the related-videos request; with start 20 and count 10 it asks for
     * the related videos at positions 20 through 29.
     */
    private int mStart, mCount;

    public InputOptionsRelatedVideoRequester(InputOptions inputOptions,
                                             NetworkInstrumentationListener networkInstrumentationListener,
                                             int attemptNumber, VideoResponseListener videoResponseListener,
                                             OathVideoConfig yVideoSdkOptions, YVideoNetworkUtil networkUtil) {
        this(inputOptions, networkInstrumentationListener, attemptNumber, videoResponseListener,
             DEFAULT_START, DEFAULT_COUNT, yVideoSdkOptions, networkUtil);
    }

    public InputOptionsRelatedVideoRequester(InputOptions inputOptions,
                                             NetworkInstrumentationListener networkInstrumentationListener,
                                             int attemptNumber, VideoResponseListener videoResponseListener,
                                             int start, int count, OathVideoConfig yVideoSdkOptions,
                                             YVideoNetworkUtil networkUtil) {
        super(inputOptions, networkInstrumentationListener, attemptNumber, videoResponseListener,
              yVideoSdkOptions, networkUtil);
        this.mStart = start;
        this.mCount = count;
    }

    /**
     * Get Api request for related videos
     */
    private YVideoFetchRequest getRelatedVideosRequest() {
        // The internal listener, not the caller's, receives this response, so the caller's
        // listener is only reached after the second stage; mVideoListener must already be set,
        // which getVideosFetchRequest ensures.
        YVideoFetchRequest request = getNetworkUtil().requestRelatedVideos(getInputOptions(),
                                                                           getOptions(),
                                                                           ScreenDimensionUtils.getMaxScreenWidth(),
                                                                           mVideoListener,
                                                                           getNetworkInstrumentationListener(),
                                                                           mStart,
                                                                           mCount);
        return request;
    }

    /**
     * Get Video Fetch Request With Related Videos
     *
     * @param videoList the related videos for the video specified in inputOptions
     */
    private void getVideosFetchRequestWithRelatedVideos(@NonNull List<YVideo> videoList) {
        // An empty list, including one that became empty after invalid videos were removed, ends
        // the chain here without calling the caller's listener.
        if (videoList.isEmpty()) {
            return;
        }
        Log.d(TAG, "getVideosFetchRequestWithRelatedVideos " + this);
        // The caller's listener, attempt number and input options are passed on here, so the
        // caller sees the final videos with ads as if from a single request.
        YVideoFetchRequest request = getNetworkUtil().requestMultipleVideoWithAdsWithRelatedVideoInstrumentation(
                videoList,
                getOptions(),
                ScreenDimensionUtils.getMaxScreenWidth(),
                getVideoResponseListener(),
                getNetworkInstrumentationListener(),
                getAttemptNumber(),
                getInputOptions()
        );
        // Unlike the first stage, this request is started here, because no outside caller ever
        // receives it.
        if (request != null) {
            request.start();
        }
    }

    /**
     * Internal Callback class for Related Video Requester
     */
    public class RelatedVideoListener implements VideoResponseListener {

        @Override
        public void handleVideos(List<YVideo> videoList) {
            // Removing invalid entries first means an all-invalid response is treated like an
            // empty one by the check in the second stage.
            YVideoListUtil.removeInvalidVideosFromList(videoList);
            fetchRelatedVideos(InputOptionsRelatedVideoRequester.this, videoList);
        }
    }

    /**
     * Bridges the inner listener back to the private second-stage method of the owning requester.
     */
    static void fetchRelatedVideos(final InputOptionsRelatedVideoRequester relatedVideoRequester,
                                                  List<YVideo> relatedVideos) {
        relatedVideoRequester.getVideosFetchRequestWithRelatedVideos(relatedVideos);
    }

    private void initRelatedVideoListener() {
        // A fresh listener is made for each request built, so repeated calls to
        // getVideosFetchRequest do not share a callback.
        mVideoListener = new RelatedVideoListener();
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest " + this);
        // Must run before the request is built, since the request captures mVideoListener;
        // skipping it would pass null or a stale listener.
        initRelatedVideoListener();
        return getRelatedVideosRequest();
    }

}
