/*
 * Fetches recommended media items. start builds a call for the URL and headers through the service
 * and enqueues it asynchronously with the parent's response listener, and cancel stops the most
 * recently started call.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.util.Log;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse;

import java.util.Map;

import retrofit2.Call;

@InternalApi
public class RecommendedMediaItemsFetchRequest extends SapiMediaItemRequest {

    private static final String TAG = RecommendedMediaItemsFetchRequest.class.getSimpleName();

    private SapiMediaItemService sapiMediaItemService;
    /**
     * Null until start runs and replaced by each later start, so cancel reaches only the most
     * recent call.
     */
    private Call<NCPRecommendedVideoResponse> recommendedMediaItemsRequest;

    public RecommendedMediaItemsFetchRequest(SapiMediaItemService sapiMediaItemService,
                                             String url, CallbackListener callbackListener,
                                             Map<String, String> networkHeaders) {
        super(url, callbackListener, networkHeaders);
        this.sapiMediaItemService = sapiMediaItemService;
    }

    @Override
    public void cancel() {
        // Guards a cancel issued before start, when no call exists yet.
        if (recommendedMediaItemsRequest != null) {
            recommendedMediaItemsRequest.cancel();
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "relatedvideofetchrequest " + getUrl() + " networkHeaders: " + networkHeaders);
        recommendedMediaItemsRequest = sapiMediaItemService.getRecommendedMediaItems(networkHeaders, getUrl());
        recommendedMediaItemsRequest.enqueue(getResponseListener());
    }
}
