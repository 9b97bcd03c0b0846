/*
 * Supplies the AdResolver listener for skyhigh ad resolution: callers get a factory from
 * createAdapters, then ask it for a listener bound to a HelperAvailableListener and an optional
 * media item.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import android.util.Log
import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

abstract class AbstractAdaptersFactory {

    abstract fun createAdapter(
        helperAvailableListener: HelperAvailableListener,
        mediaItem: MediaItem<*, *, *, *, *, *>?
    ): AdResolver.Listener

    companion object {
        const val TAG = "AdaptersFactory"

        fun createAdapters(): AbstractAdaptersFactory {
            Log.d(TAG, "AdaptersFactory createAdapter")
            // Every call returns a new TBModelAdapterForSkyHighFactory instance.
            return TBModelAdapterForSkyHighFactory()
        }
    }
}
