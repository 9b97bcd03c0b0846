/*
 * Fetches recommended media items in two steps. createRequest builds a recommendations request
 * with the start and count given at construction, using one of two factories depending on the
 * content gateway setting. Its result arrives at the inner listener. That listener drops invalid
 * items, builds a SAPI URL from the UUIDs that remain and starts a second fetch. The second
 * fetch's callback is also handed the recommended list. An empty list after filtering makes no
 * second fetch.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListenerWithRecommendationInstrumentation;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemsFetchRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.SapiMediaItemsListUtil;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @suppress
 */
@InternalApi
public final class RecommendedMediaItemsRequester extends BaseRequestProvider {
    public static final int DEFAULT_START_INDEX = 0;

    /**
     * Replaced on every createRequest call, so it always refers to the listener of the most recent
     * request.
     */
    public RecommendedMediaItemsListener listener;
    /**
     * Together with count, passed unchanged to the recommendations request factory; the channel
     * path in MediaItemRequesterFactory uses 0 and 20.
     */
    public final int start;
    public final int count;

    public RecommendedMediaItemsRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener telemetryListener, ResponseListenerWrapper responseListener, int start, int count) {
        super(mediaItem, telemetryListener, responseListener);
        this.start = start;
        this.count = count;
    }

    /**
     * A non-static inner class, so it can read the outer mediaItem, telemetryListener and
     * responseListener fields when the first response arrives.
     */
    public class RecommendedMediaItemsListener implements MediaItemResponseListener<SapiMediaItem> {

        @Override
        public void onMediaItemsAvailable(@NonNull List<? extends MediaItem> mediaItems) {
            // The list is filtered in place; an all-invalid result makes no follow-up request and
            // passes the empty list straight to the response listener.
            SapiMediaItemsListUtil.removeInvalidSapiMediaItemsFromList(mediaItems);
            if (!mediaItems.isEmpty()) {
                ScreenDimensionUtils.getMaxScreenWidth();
                SapiMediaItemsFetchRequest request;
                if (!mediaItems.isEmpty()) {
                    // The remaining items' UUIDs are joined into the URL. For example, items with
                    // UUIDs a and b give "a,b" in place of the placeholder in the identifier's
                    // base URL.
                    String sapiUrl = SapiUrlBuilder.buildUrl(SapiMediaItemsListUtil.getUUidListFromSapiMediaItemsList((List<SapiMediaItem>) mediaItems), mediaItem);
                    // Unlike the plain MediaItemCallbackListener, this callback is also given the
                    // filtered recommendation list along with the URL and both listeners.
                    MediaItemCallbackListenerWithRecommendationInstrumentation callbackListener = new MediaItemCallbackListenerWithRecommendationInstrumentation(mediaItem, telemetryListener, responseListener, sapiUrl, (List) mediaItems);
                    request = new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl, callbackListener, mediaItem.getNetworkHeaders());
                } else {
                    String sapiUrl = SapiUrlBuilder.buildUrl(new ArrayList<>(), mediaItem);
                    MediaItemCallbackListener callbackListener = new MediaItemCallbackListener(mediaItem, responseListener, telemetryListener, sapiUrl);
                    request = new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl, callbackListener, mediaItem.getNetworkHeaders());
                }
                // The second request carries the item's network headers. Its results reach
                // responseListener through the callback, not through this method.
                request.start();
            } else {
                responseListener.onMediaItemsAvailable(mediaItems);
            }
        }
    }

    @Override
    public final SapiMediaItemRequest createRequest() {
        // A new listener is built per call, so each request reports through its own instance.
        listener = new RecommendedMediaItemsListener();
        // The largest screen width is sent as the width of the requested media.
        int requestWidth = ScreenDimensionUtils.getMaxScreenWidth();
        // The content gateway flag in the singleton config picks the factory; both factories get
        // the same arguments.
        SapiMediaItemProviderConfig config = SapiMediaItemProviderConfig.getInstance();
        return (config.getContentGatewayConfig().getUseContentGateway()
                ? new CgRecommendedMediaItemsRequestFactory() : new NcpRecommendedMediaItemsRequestFactory())
                .createRequest(mediaItem, requestWidth, start, count, telemetryListener, listener);
    }
}
