/*
 * Two requests are built from one media item: the item itself, fetched only when there is no seed
 * player id, and up to 20 recommendations, fetched only when recommendations are supported and the
 * mode is "related-videos". Both callbacks write into one shared list and hand that same list to
 * the listener. The current item is placed at the front and recommendations are appended after it.
 * The return value is a single cancellable request covering whichever fetches were started, or
 * null if none was.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiRecommendationsConfig

internal class LightBoxRepository {

    fun getMediaItems(
        mediaItem: MediaItem<*, *, *, *, *, *>,
        seedPlayerId: String?,
        lightBoxVideoMode: String,
        apiTelemetryListener: VideoAPITelemetryListener<*>,
        listener: MediaItemResponseListener<*>
    ): MediaItemRequest? {
        val compositeMediaItemsList = mutableListOf<MediaItem<*, *, *, *, *, *>>()
        // With a seed player id the current item is not fetched; the seed row supplies the first
        // player instead.
        val currentPlayerMediaItemRequest = if (seedPlayerId == null) {
                mediaItem.mediaItemDelegate.getMediaItem(apiTelemetryListener, mediaItem) { listOfMediaItems ->
                    // The current item goes in front of any recommendations already received
                    compositeMediaItemsList.addAll(0, listOfMediaItems)
                    listener.onMediaItemsAvailable(compositeMediaItemsList)
                }
            } else {
                null
            }


        if (
            mediaItem.mediaItemDelegate.isRecommendationSupported &&
            lightBoxVideoMode == "related-videos"
        ) {
            val recommendationsMediaItemRequest =
                mediaItem.mediaItemDelegate.getRecommendedMediaItems(
                    apiTelemetryListener,
                    mediaItem,
                    { mediaList ->
                        val shouldSkipNotification = compositeMediaItemsList.isEmpty() && seedPlayerId == null
                        compositeMediaItemsList.addAll(mediaList)
                        // Every item in the list is tagged, including a current item already
                        // there, and each one is cast to SapiMediaItem.
                        compositeMediaItemsList.forEach {
                            (it as SapiMediaItem).setExperienceName("lightbox")
                        }
                        if (!shouldSkipNotification) {
                            listener.onMediaItemsAvailable(compositeMediaItemsList)
                        }
                    },
                    SapiRecommendationsConfig.builder()
                        .count(20)
                        .start(0)
                        .build()
                )
            // Wraps both pending requests into one
            return object : MediaItemRequest() {
                override fun cancel() {
                    currentPlayerMediaItemRequest?.cancel()
                    recommendationsMediaItemRequest?.cancel()
                }
            }
        }

        // Reached only when no recommendations were requested; this is null when a seed player id
        // was given.
        return currentPlayerMediaItemRequest
    }
}
