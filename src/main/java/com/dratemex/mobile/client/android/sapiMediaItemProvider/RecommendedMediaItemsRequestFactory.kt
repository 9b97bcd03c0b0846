package com.dratemex.mobile.client.android.sapiMediaItemProvider

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest

/**
 * This interface is used to define Factories which will create retrofit requests based on the media item passed in.
 */
@InternalApi
interface RecommendedMediaItemsRequestFactory {

    /**
     * Returns a request that is not executed yet. start is an offset and count is the maximum
     * number of items asked for; implementations may ignore either.
     */
    fun createRequest(
        mediaItem: SapiMediaItem,
        imagesWidth: Int,
        start: Int,
        count: Int,
        telemetryListener: VideoAPITelemetryListener<*>?,
        responseListener: MediaItemResponseListener<*>
    ): SapiMediaItemRequest
}
