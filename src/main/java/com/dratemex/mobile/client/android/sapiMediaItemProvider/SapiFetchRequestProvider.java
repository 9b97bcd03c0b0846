/*
 * Builds the fetch request for one media item. It reads the item's UUID list and builds a URL with
 * SapiUrlBuilder. It then wraps the response and telemetry listeners in a
 * MediaItemCallbackListener tied to that URL. Finally it returns a SapiMediaItemsFetchRequest that
 * uses the service from SapiOkHttp and the item's network headers.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemsFetchRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.ArrayList;
import java.util.List;

@InternalApi
public final class SapiFetchRequestProvider extends BaseRequestProvider {
    public SapiFetchRequestProvider(SapiMediaItem mediaItem,
                             VideoAPITelemetryListener telemetryListener,
                             ResponseListenerWrapper responseListenerWrapper) {
        super(mediaItem, telemetryListener, responseListenerWrapper);
    }

    @Override
    public final SapiMediaItemRequest createRequest() {
        final SapiMediaItem mediaItem = this.mediaItem;
        final List<String> mediaIds = mediaItem.getMediaItemIdentifier().getUuidList();
        ScreenDimensionUtils.getMaxScreenWidth();
        final ResponseListenerWrapper listener = responseListener;
        final VideoAPITelemetryListener telemetryListener = this.telemetryListener;
        String url;
        MediaItemCallbackListener mediaItemCallbackListener;
        // An id list with at least one entry goes straight to SapiUrlBuilder together with the
        // item.
        if (mediaIds != null && !mediaIds.isEmpty()) {
            url = SapiUrlBuilder.buildUrl(mediaIds, mediaItem);
            mediaItemCallbackListener
                = new MediaItemCallbackListener(mediaItem, listener, telemetryListener, url);
            return new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), url,
                mediaItemCallbackListener, mediaItem.getNetworkHeaders());
        }
        // When the id list is null or empty, a new empty ArrayList is passed instead, so
        // SapiUrlBuilder never gets a null list. In that case the method still returns a request
        // rather than null.
        url = SapiUrlBuilder.buildUrl(new ArrayList<String>(), mediaItem);
        mediaItemCallbackListener = new MediaItemCallbackListener(mediaItem, listener, telemetryListener, url);
        return new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), url,
            mediaItemCallbackListener, mediaItem.getNetworkHeaders());
    }
}
