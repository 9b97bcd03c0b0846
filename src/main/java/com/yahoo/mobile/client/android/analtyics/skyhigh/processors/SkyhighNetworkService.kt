/*
 * Default network service whose policy comes from a SkyhighNetworkPolicyConfig.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.content.Context

import com.dratemex.mobile.ad.client.network.NetworkPolicy
import com.dratemex.mobile.ad.client.network_okhttp.DefaultNetworkService

class SkyhighNetworkService(context: Context,
                            val skyhighNetworkPolicyConfig: SkyhighNetworkPolicyConfig
) : DefaultNetworkService(context) {
    /**
     * A new policy object is built on every access of this property.
     */
    override val networkPolicy: NetworkPolicy get() = SkyhighNetworkPolicy(skyhighNetworkPolicyConfig)
}
