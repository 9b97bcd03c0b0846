package com.dratemex.mobile.ad.client.resolver

import android.os.CancellationSignal

import com.dratemex.mobile.ad.client.model.Ad
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.model.Pod
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString

/**
 * Results come back through the listener, never as a return value; the call only returns a
 * cancellation handle.
 */
interface AdResolver {
    /**
     * Prepares the resolver and may resolve the ad breaks for the given ad config. Results are
     * delivered through [Listener.onAdBreaksAvailable] or [Listener.onAdsAvailable]. The returned
     * [CancellationSignal] is used to cancel the request.
     */
    fun prepareAndMayResolveAdBreaks(refId: String, adConfig: String, clientConfig: ClientConfig, resolve: AdPosition, nonceString: NonceString, listener: Listener): CancellationSignal

    /**
     * A listener for ad creation callbacks.
     */
    interface Listener {
        /**
         * Called when ad breaks are available.
         * @param refId the reference id of the player initiating this
         * @param adBreaks ad break key to the list of pods for that ad break
         * @param errorInfo {@link ErrorInfo} object which encapsulates error info.
         * @param adResolutionStats details of the ad request.
         */
        fun onAdBreaksAvailable(refId: String, adBreaks: Map<String, List<Pod>>, errorInfo: ErrorInfo,
                                adResolutionStats: AdResolutionStats) {}

        /**
         * Called when a list of ads for an ad break is available.
         * @param refId the reference id of the player initiating this
         * @param ads list of {@link Ad}s representing ads for an ad break
         * @param errorInfo {@link ErrorInfo} object which encapsulates error info.
         * @param adResolutionStats details of the ad request.
         */
        fun onAdsAvailable(refId: String, ads: List<Ad>, errorInfo: ErrorInfo, adResolutionStats: AdResolutionStats) {}
    }
}
