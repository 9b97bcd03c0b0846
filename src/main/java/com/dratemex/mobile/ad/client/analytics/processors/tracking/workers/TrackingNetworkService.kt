/*
 * Makes DefaultNetworkService use TrackingNetworkPolicy for tracking requests; the getter builds a
 * new policy object on every read.
 */
package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import com.dratemex.mobile.ad.client.network.NetworkPolicy
import com.dratemex.mobile.ad.client.network_okhttp.DefaultNetworkService

class TrackingNetworkService(context: Context): DefaultNetworkService(context) {
    override val networkPolicy: NetworkPolicy
        get() {
            return TrackingNetworkPolicy()
        }
}
