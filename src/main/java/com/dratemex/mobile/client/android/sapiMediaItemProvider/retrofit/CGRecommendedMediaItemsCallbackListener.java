package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData.CGRecommendedData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for "cg" recommendation requests; on success it delivers the related videos of the
 * current item, and on an error response it reports telemetry and gives the item listener an
 * empty list.
 */
@InternalApi
public class CGRecommendedMediaItemsCallbackListener extends CallbackListener<CGRecommendedData> {

    @VisibleForTesting
    CGRecommendedData mRecommendedMediaItemResponse;

    /**
     * @param mediaItem                    the current video id {@link SapiMediaItem} <link>
     * @param videoAPITelemetryListener        listener for receiving events on video API call telemetry
     * @param mediaItemResponseListener the listener which will be notified when media items are
     *                                     available
     * @param url                          url
     */
    public CGRecommendedMediaItemsCallbackListener(SapiMediaItem mediaItem,
                                                 VideoAPITelemetryListener videoAPITelemetryListener,
                                                 MediaItemResponseListener mediaItemResponseListener,
                                                 String url) {
        // The source tag "cg" is attached to every telemetry record this listener emits, so these
        // calls stay separable from "sapi" ones.
        super(mediaItem, videoAPITelemetryListener, mediaItemResponseListener, url, "cg");
    }

    @Override
    public void response(Call<CGRecommendedData> call,
                         Response<CGRecommendedData> mediaItemResponseResponse) {
        // Must run first: it fills status code, latency and response length, which both branches
        // below read through the getters.
        super.response(call, mediaItemResponseResponse);

        if (mediaItemResponseResponse.isSuccessful() && mediaItemResponseResponse.body() != null) {
            mRecommendedMediaItemResponse = mediaItemResponseResponse.body();
            // Success telemetry is sent before the list is built, so it is reported even if
            // building the list throws.
            instrumentResponse(getMediaItem(), getLatency(), getStatusCode(), getResponseLength(), null);

            // The body is non-null here; an empty body takes the failure branch below.
            List<SapiMediaItem> mediaItemList = mRecommendedMediaItemResponse.getRelatedVideosList(getMediaItem());
            logInvalidSapiMediaItemsFromList(mediaItemList);
            // Delivery goes through the wrapper, which hops to the UI thread.
            getMediaItemResponseListener().onMediaItemsAvailable(mediaItemList);

        } else {
            // On failure the item listener gets an empty list, so callers waiting for items still
            // get a callback.
            getMediaItemResponseListener().onMediaItemsAvailable(new ArrayList<SapiMediaItem>());
            instrumentResponse(getMediaItem(), getLatency(), getStatusCode(), getResponseLength(), null);
        }
    }
}
