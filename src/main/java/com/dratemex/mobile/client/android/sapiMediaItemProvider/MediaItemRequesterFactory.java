/*
 * Chooses a request provider from a media item's identifier. A UUID list selects a fetch of
 * exactly those items. Otherwise a channel ID or channel name selects a recommendations request.
 * Any other identifier selects a single-item request. An item with no identifier at all returns
 * null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

/**
 * @suppress
 */
@InternalApi
public final class MediaItemRequesterFactory {

    @NonNull
    public static BaseRequestProvider create(@NonNull SapiMediaItem mediaItem, VideoAPITelemetryListener telemetryListener, ResponseListenerWrapper responseListener) {
        BaseRequestProvider requestProvider;
        if (mediaItem.getMediaItemIdentifier() != null) {
            // The UUID list is checked first, so it takes precedence when channel fields are also
            // set.
            if (mediaItem.getMediaItemIdentifier().getUuidList() != null) {
                requestProvider = new SapiFetchRequestProvider(mediaItem, telemetryListener, responseListener);
            } else if (mediaItem.getMediaItemIdentifier().getChannelId() != null || mediaItem.getMediaItemIdentifier().getChannelName() != null) {
                // Start 0 and count 20 ask for the first twenty recommendations for the channel.
                requestProvider = new RecommendedMediaItemsRequester(mediaItem, telemetryListener, responseListener, 0, 20);
            } else {
                requestProvider = new SingleMediaItemRequester(mediaItem, telemetryListener, responseListener);
            }
        } else {
            requestProvider = null;
        }
        return requestProvider;
    }
}
