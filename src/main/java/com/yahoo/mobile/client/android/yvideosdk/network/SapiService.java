/*
 * Single entry point that turns InputOptions into a started video fetch. It asks
 * InputOptionsVideoRequesterFactory for the matching requester, gets its request, starts it if one
 * was returned, and hands it back. A null result means either nothing was fetched or the videos
 * were already delivered to the listener during the call.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@Deprecated
public class SapiService {
    public static final String TAG = "SapiService";
    private InputOptionsVideoRequesterFactory mFactory;

    @Inject
    public SapiService(InputOptionsVideoRequesterFactory factory) {
        this.mFactory = factory;
    }

    /**
     * Forces the related-videos strategy whatever the input options contain and uses attempt
     * number 0; start and count set the paging window.
     */
    public YVideoFetchRequest getRelatedVideos(InputOptions inputOptions,
                                                          VideoResponseListener videoResponseListener,
                                                          NetworkInstrumentationListener networkInstrumentationListener,
                                                          int start, int count) {
        YVideoFetchRequest request = mFactory.getInputOptionsRelatedVideoRequester(
                inputOptions, networkInstrumentationListener, 0, videoResponseListener, start, count
        ).getVideosFetchRequest();
        // Only the first related-videos request is started here; the requester starts its second
        // stage itself once related videos arrive.
        if (request != null) {
            request.start();
        }
        return request;
    }

    /**
     * The strategy follows the factory's precedence order; for URL or metadata input the listener
     * may already have been called before this method returns.
     */
    public YVideoFetchRequest getVideo(final InputOptions inputOptions,
                                                  final VideoResponseListener videoResponseListener,
                                                  final int attemptNumber,
                                                  final NetworkInstrumentationListener networkInstrumentationListener) {
        YVideoFetchRequest request = mFactory.getInputOptionsVideosRequester(inputOptions, networkInstrumentationListener, attemptNumber,
                videoResponseListener).getVideosFetchRequest();
        // A null request is skipped, and null is returned to the caller unchanged.
        if (request != null) {
            request.start();
        }
        return request;
    }
}
