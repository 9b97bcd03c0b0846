package com.dratemex.mobile.client.android.mediaitemprovider.api;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

import java.util.List;

/**
 * Every MediaItem has a MediaItemDelegate to provide the logic for parsing the MediaItemResponse
 */
@InternalApi
public interface MediaItemDelegate<MediaItemType extends MediaItem,
                                   I extends RecommendationsConfig,
                                   MediaItemRequestType extends MediaItemRequest> {

    /**
     * Indicates if this media item supports recommendations
     */
    boolean isRecommendationSupported();

    /**
     * Returns a MediaItemRequest to fire to get a MediaItem.
     * @param telemetryListener
     * @param mediaItem The mediaItem for which to get metadata.
     *                  Optional in the event that you want to search
     *                  based on terms provided with the VideoOptions.
     *                  Metadata on the response mediaItem should have already
     *                  been merged into the mediaItem argument prior to return.
     * @param mediaItemResponseListener
     */
    MediaItemRequestType getMediaItem(VideoAPITelemetryListener telemetryListener, MediaItemType mediaItem, MediaItemResponseListener mediaItemResponseListener);

    /**
     * Returns a MediaItemRequest to to fire to get multiple mediaItems by id
     * @param telemetryListener
     * @param mediaItem
     * @param ids - the ids of the videos to get data for
     * @param mediaItemResponseListener
     */
    MediaItemRequestType getMediaItemList(VideoAPITelemetryListener telemetryListener, MediaItemType mediaItem, List<String> ids, MediaItemResponseListener mediaItemResponseListener);

    /**
     * Returns a MediaItemRequest to fire to get Recommended MediaItems from current MediaItem.
     * @param telemetryListener
     * @param mediaItem The mediaItem for which recommendations should apply.
     * @param mediaItemResponseListener
     * @param recommendationsConfig
     */
    MediaItemRequestType getRecommendedMediaItems(VideoAPITelemetryListener telemetryListener, MediaItemType mediaItem, MediaItemResponseListener mediaItemResponseListener, I recommendationsConfig);
}
