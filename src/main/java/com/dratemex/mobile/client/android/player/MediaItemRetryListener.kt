package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Callback handler when a media item is resolved.
 * It will pass resolved items to process them.
 *
 * @property resolver media item resolver
 * @property mediaItem media item to retry
 * @property index player index
 */
internal class MediaItemRetryListener(val resolver: MediaItemResolver,
                                      private val mediaItem: MediaItem<*, *, *, *, *, *>,
                                      private val index: Int) : MediaItemResponseListener<MediaItem<*, *, *, *, *, *>> {
    override fun onMediaItemsAvailable(mediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        // Handled exactly as a first resolve; the index lets the resolver place the retried item's
        // results at its original player position.
        resolver.processMediaItems(mediaItem, mediaItems, index)
    }
}
