package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Callback handler when a media item is resolved.
 * It will pass resolved items to process them.
 *
 * @property resolver media item resolver
 * @property mediaItem media item detail
 * @property playerIndex player index
 */
internal class MediaItemResolveListener(private val resolver: MediaItemResolver,
                                        private val mediaItem: MediaItem<*, *, *, *, *, *>,
                                        private val playerIndex: Int) : MediaItemResponseListener<MediaItem<*, *, *, *, *, *>> {

    override fun onMediaItemsAvailable(mediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        // Resolved items are passed on with the originating item and player index so the resolver
        // can tell which request they answer.
        resolver.processMediaItems(mediaItem, mediaItems, playerIndex)
    }
}
