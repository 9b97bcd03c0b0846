/*
 * Handles a finished recommended-videos request. After the parent's handling, it reports latency,
 * status code and response length for each response. On success it also turns the body into a list
 * of related media items for the current media item and passes that list to the listener. A failed
 * response is only instrumented here.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendedMediaItemsCallbackListener extends CallbackListener<NCPRecommendedVideoResponse> {

    /**
     * the resulting VideoResponse from the network call
     */
    @VisibleForTesting NCPRecommendedVideoResponse mRecommendedMediaItemResponse;

    public RecommendedMediaItemsCallbackListener(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener, MediaItemResponseListener mediaItemResponseListener, String url) {
        super(mediaItem, videoAPITelemetryListener, mediaItemResponseListener, url);
    }

    @Override
    public void response(Call<NCPRecommendedVideoResponse> call, Response<NCPRecommendedVideoResponse> response) {
        // The parent's handling runs first, before any instrumentation or listener call in this
        // method.
        super.response(call, response);

        if (response.isSuccessful()) {

            // On success an empty body is instrumented with no instrument string and the listener
            // gets an empty list.
            mRecommendedMediaItemResponse = response.body();
            instrumentResponse(getLatency(), getStatusCode(),
                    getResponseLength(), mRecommendedMediaItemResponse != null
                            ? mRecommendedMediaItemResponse.getInstrumentString() : null);

            List<SapiMediaItem> mediaItems = mRecommendedMediaItemResponse != null
                    ? mRecommendedMediaItemResponse.getRelatedVideosList(getMediaItem())
                    : new ArrayList<SapiMediaItem>();

            // Invalid items are logged here before the list is handed to the listener.
            logInvalidSapiMediaItemsFromList(mediaItems);

            getMediaItemResponseListener().onMediaItemsAvailable(mediaItems);

        } else { // when response is non-successful, e.g. error 500
            // A failed response sends a null instrument string, and this method makes no media
            // item listener call for it.
            instrumentResponse(getLatency(), getStatusCode(),
                    getResponseLength(), null);
        }

    }
}
