/*
 * Turns AdResolver results for one optional media item into HelperAvailableListener callbacks.
 * Errors are forwarded unchanged. A result without error is wrapped in a SapiBreakCreator, which
 * is handed to the listener with the same refId and stats.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.model.Pod
import com.dratemex.mobile.ad.client.resolver.AdResolutionStats
import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdapterForSkyhighAndSkyhighAdsDelegate(
    private val helperAvailableListener: HelperAvailableListener,
    val mediaItem: MediaItem<*, *, *, *, *, *>?
) : AdResolver.Listener {

    /**
     * Assigned only when a result arrives without error, and each later such result replaces it.
     * Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var sapiBreakCreator:SapiBreakCreator

    override fun onAdBreaksAvailable(
        refId: String,
        adBreaks: Map<String, List<Pod>>,
        errorInfo: ErrorInfo,
        adResolutionStats: AdResolutionStats
    ) {

        if (errorInfo.hasError()) {
            helperAvailableListener.onErrorInfo(refId, errorInfo,  adResolutionStats)

        } else {
            sapiBreakCreator = SapiBreakCreator(adBreaks,mediaItem,refId)
            helperAvailableListener.onHelperAvailable(refId, sapiBreakCreator, adResolutionStats)
        }
    }
}
