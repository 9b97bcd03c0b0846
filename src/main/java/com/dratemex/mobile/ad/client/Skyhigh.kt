/*
 * Forwards ad-break preparation to an AdResolver and relays its result callback to every
 * registered listener. Each prepare call first writes the experience name and size into the shared
 * ClientConfig, then passes that config to the resolver.
 */
package com.dratemex.mobile.ad.client

import android.os.CancellationSignal
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.model.Pod
import com.dratemex.mobile.ad.client.resolver.AdResolutionStats
import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.ad.client.resolver.AdResolver.Listener
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString

internal class Skyhigh(private val clientConfig: ClientConfig, private val adResolver: AdResolver) : SkyhighI {

    /**
     * Kept in registration order with duplicates allowed, so a listener added twice is notified
     * twice.
     */
    private val adResolverListeners = ArrayList<Listener>()

    override fun addAdResolverListener(adResolverListener: Listener) {
        adResolverListeners.add(adResolverListener)
    }

    override fun prepareAndMayResolveAdBreaks(refId: String, adConfig: String, resolve: AdPosition, nonceString: NonceString, experienceName: String, height: Int, width: Int): CancellationSignal {
        // Mutates the one shared config in place, so every call overwrites the previous call's
        // values.
        clientConfig.setConfigValues(experienceName, height, width)
        return adResolver.prepareAndMayResolveAdBreaks(refId, adConfig, clientConfig, resolve, nonceString, object : Listener {
            override fun onAdBreaksAvailable(refId: String, adBreaks: Map<String, List<Pod>>, errorInfo: ErrorInfo, adResolutionStats: AdResolutionStats) {
                // Reads the list when the resolver reports, so listeners added after this call but
                // before results arrive are still notified.
                adResolverListeners.forEach { listener ->
                    listener.onAdBreaksAvailable(refId, adBreaks, errorInfo, adResolutionStats)
                }
            }
        })
    }
}
