package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import java.net.MalformedURLException
import java.net.URL

/**
 * Fires VAST tracking beacons. The Vast*Event classes hand it their tracking urls with the macros
 * to expand.
 */
@InternalApi
interface VastEventProcessor {

    fun fireBeacons(beacons: List<URL>)

    /**
     * Expands the macros of each beacon, then fires those that form a valid url, in list order.
     */
    fun fireBeacons(beacons: List<String>, macroMap: Map<String, String>) {
        fireBeacons(beacons.mapNotNull {
            try {
                URL(VastMacros.replaceMacros(it, macroMap))
            } catch (e: MalformedURLException) {
                null
            }
        })
    }
}
