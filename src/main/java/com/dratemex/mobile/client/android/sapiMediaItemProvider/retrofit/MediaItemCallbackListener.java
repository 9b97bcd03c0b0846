package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <p>A {@link Callback} which listens to responses to Sapi requests.
 */
public class MediaItemCallbackListener extends CallbackListener<SapiMediaItemResponse> {

    /**
     * Kept for tests to inspect the parsed body of the last successful response.
     */
    @VisibleForTesting
    SapiMediaItemResponse mSapiMediaItemResponse;

    /**
     * @param mediaItem                    the video id {@link SapiMediaItem} <link>
     * @param mediaItemResponseListener the listener which will be notified when media items are
     *                                     available
     * @param videoAPITelemetryListener        listener for receiving events on video API call
     *                                     telemetry
     * @param url                          url
     */
    public MediaItemCallbackListener(SapiMediaItem mediaItem,
                                     MediaItemResponseListener mediaItemResponseListener,
                                     VideoAPITelemetryListener videoAPITelemetryListener, String url) {
        // Note the argument order differs from the superclass: the item listener comes before the
        // telemetry listener here.
        super(mediaItem, videoAPITelemetryListener, mediaItemResponseListener, url, "sapi");
    }

    @Override
    public void response(Call<SapiMediaItemResponse> call,
                         Response<SapiMediaItemResponse> mediaItemResponseResponse) {
        super.response(call, mediaItemResponseResponse);

        if (mediaItemResponseResponse.isSuccessful() && mediaItemResponseResponse.body() != null) {
            mSapiMediaItemResponse = mediaItemResponseResponse.body();
            List<SapiMediaItem> mediaItemList = mSapiMediaItemResponse.getMediaItemList(getMediaItem(),
                    getConfig());
            logInvalidSapiMediaItemsFromList(mediaItemList);

            // Success telemetry is attributed to the first returned item, and is skipped entirely
            // when the list is null or empty.
            if (mediaItemList != null && !mediaItemList.isEmpty()) {
                instrumentResponse(mediaItemList.get(0), getLatency(), getStatusCode(), getResponseLength(),
                        mSapiMediaItemResponse.getInstrumentString());
            }

            // Can pass null if the response yields no list.
            getMediaItemResponseListener().onMediaItemsAvailable(mediaItemList);

        } else {
            // Error responses and empty bodies still notify the listener, with an empty list, so
            // callers always get a callback.
            List<SapiMediaItem> emptyList = new ArrayList<>();
            getMediaItemResponseListener().onMediaItemsAvailable(emptyList);
            // Reports without an item, unlike the success path.
            instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), null);
        }
    }
}
