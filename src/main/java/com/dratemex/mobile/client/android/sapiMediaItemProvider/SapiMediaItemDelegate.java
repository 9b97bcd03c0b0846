/*
 * Turns media item calls into started SAPI requests. Each method wraps the caller's listener in a
 * ResponseListenerWrapper tied to this delegate and the item. It then has a request provider
 * create the request, starts the request when it is non-null, and returns it. getMediaItem lets
 * MediaItemRequesterFactory choose the provider from the item's identifier. getMediaItemList first
 * writes the ID list into that identifier. getRecommendedMediaItems always uses the
 * recommendations requester with the paging from its config.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiRecommendationsConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;

import java.util.List;

/**
 * @suppress
 */
@InternalApi
public class SapiMediaItemDelegate implements MediaItemDelegate<SapiMediaItem, SapiRecommendationsConfig, SapiMediaItemRequest> {
    @Override
    public SapiMediaItemRequest getMediaItem(VideoAPITelemetryListener telemetryListener, SapiMediaItem identifier, MediaItemResponseListener responseListener) {
        BaseRequestProvider requestProvider = MediaItemRequesterFactory.create(identifier, telemetryListener, new ResponseListenerWrapper(this, identifier, responseListener));
        // A provider may return null; for example, SingleMediaItemRequester does so when the
        // identifier has no ID. In that case nothing is started and null goes back to the caller.
        SapiMediaItemRequest request = requestProvider.createRequest();
        if (request != null) {
            request.start();
        }
        return request;
    }

    @Override
    public SapiMediaItemRequest getMediaItemList(VideoAPITelemetryListener telemetryListener, SapiMediaItem sourceMediaItem, List<String> mediaItemIdList, MediaItemResponseListener responseListener) {

        SapiMediaItemRequest request;
        if (mediaItemIdList != null && !mediaItemIdList.isEmpty()) {
            // Modifies the caller's source item: its identifier is replaced by a copy that carries
            // the ID list. The list makes the factory choose the UUID fetch provider, and the
            // change stays on the item after this returns.
            sourceMediaItem.setMediaItemIdentifier(sourceMediaItem.getMediaItemIdentifier().toBuilder().uuidList(mediaItemIdList).build());
            BaseRequestProvider requestProvider = MediaItemRequesterFactory.create(sourceMediaItem, telemetryListener, new ResponseListenerWrapper(this, sourceMediaItem, responseListener));
            request = requestProvider.createRequest();
            if (request != null) {
                request.start();
            }
        } else {
            // A null or empty ID list falls back to whatever request the item's current identifier
            // selects.
            return getMediaItem(telemetryListener, sourceMediaItem, responseListener);
        }
        return request;
    }

    @Override
    public SapiMediaItemRequest getRecommendedMediaItems(VideoAPITelemetryListener telemetryListener, SapiMediaItem sourceMediaItem, MediaItemResponseListener responseListener, SapiRecommendationsConfig recommendationsConfig) {
        ResponseListenerWrapper sapiResponseListener = new ResponseListenerWrapper(this, sourceMediaItem, responseListener);
        // Start and count come straight from the recommendations config, with no defaults applied
        // here.
        int start = recommendationsConfig.getStart();
        int count = recommendationsConfig.getCount();
        RecommendedMediaItemsRequester recommendedRequestProvider = new RecommendedMediaItemsRequester(sourceMediaItem, telemetryListener, sapiResponseListener, start, count);
        SapiMediaItemRequest request = recommendedRequestProvider.createRequest();
        if (request != null) {
            request.start();
        }
        return request;
    }

    @Override
    public boolean isRecommendationSupported() {
        return true;
    }
}
