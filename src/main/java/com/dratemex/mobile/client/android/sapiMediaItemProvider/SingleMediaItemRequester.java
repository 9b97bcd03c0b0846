/*
 * Builds a fetch request for one media item by its identifier's ID. That ID becomes the only entry
 * in the SAPI URL, and the fetch request reports to the response and telemetry listeners through a
 * plain callback. Null is returned instead of a request when the item, its identifier or the ID is
 * missing. The request is not started here; the caller starts it.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemsFetchRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.Collections;

/**
 * @suppress
 */
@InternalApi
public final class SingleMediaItemRequester extends BaseRequestProvider {

    @Nullable
    @Override
    public final SapiMediaItemRequest createRequest() {

        // A null result tells the delegate to skip starting any request.
        if (mediaItem == null) {
            return null;
        }
        if (mediaItem.getMediaItemIdentifier() == null || mediaItem.getMediaItemIdentifier().getId() == null) {
            return null;
        }

        SapiMediaItemRequest request;
        // Both branches build the same kind of request. For audio-only items, SapiUrlBuilder
        // leaves out the format parameter.
        if (mediaItem.isAudioOnly()) {
            // singletonList gives a one-entry list, so the joined string is just the ID, with no
            // comma.
            String sapiUrl = SapiUrlBuilder.buildUrl(Collections.singletonList(mediaItem.getMediaItemIdentifier().getId()), mediaItem);
            MediaItemCallbackListener callbackListener = new MediaItemCallbackListener(mediaItem, responseListener, telemetryListener, sapiUrl);
            request = new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl, callbackListener, mediaItem.getNetworkHeaders());
        } else {
            ScreenDimensionUtils.getMaxScreenWidth();
            String sapiUrl = SapiUrlBuilder.buildUrl(Collections.singletonList(mediaItem.getMediaItemIdentifier().getId()), mediaItem);
            MediaItemCallbackListener callbackListener = new MediaItemCallbackListener(mediaItem, responseListener, telemetryListener, sapiUrl);
            request = new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl, callbackListener, mediaItem.getNetworkHeaders());
        }
        return request;
    }

    /**
     * Only hands its arguments to the base class, which holds the item and the listeners that
     * createRequest reads.
     */
    public SingleMediaItemRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener telemetryListener, ResponseListenerWrapper responseListener) {
        super(mediaItem, telemetryListener, responseListener);

    }
}
