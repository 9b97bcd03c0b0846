/*
 * Provides a factory whose createAdapter wraps the given HelperAvailableListener and optional
 * media item in an AdapterForSkyhighAndSkyhighAdsDelegate, returned to callers as an
 * AdResolver.Listener.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * A factory for creating SkyhighAds ModelAdapters
 */
class TBModelAdapterForSkyHighFactory: AbstractAdaptersFactory() {
    override fun createAdapter(helperAvailableListener: HelperAvailableListener,
                               mediaItem: MediaItem<*, *, *, *, *, *>?): AdResolver.Listener {
        return AdapterForSkyhighAndSkyhighAdsDelegate(helperAvailableListener, mediaItem)
    }
}
