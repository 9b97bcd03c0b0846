/*
 * Network policy whose connect timeout, read timeout and retry count come from a
 * SkyhighNetworkPolicyConfig, read on every property access rather than stored at construction.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import com.dratemex.mobile.ad.client.network_okhttp.DefaultNetworkPolicy

class SkyhighNetworkPolicy(val skyhighNetworkPolicyConfig: SkyhighNetworkPolicyConfig) :
    DefaultNetworkPolicy() {
    override val connectTimeOutMs: Long get() = skyhighNetworkPolicyConfig.networkPolicyConnectTimeoutMS

    override val maxRetries: Int get() = skyhighNetworkPolicyConfig.networkPolicyMaxRetries

    override val readTimeOutMs: Long get() = skyhighNetworkPolicyConfig.networkPolicyReadTimeoutMS
}
