package com.yahoo.mobile.client.android.adevtprocessors.processors

import com.dratemex.mobile.client.android.InternalApi

/**
 * Configuration for network policy parameters.
 */
@InternalApi
data class AdEventProcessorsNetworkPolicyConfig(
    val networkPolicyMaxRetries: Int,
    val networkPolicyConnectTimeoutMS: Long,
    val networkPolicyReadTimeoutMS: Long
)
