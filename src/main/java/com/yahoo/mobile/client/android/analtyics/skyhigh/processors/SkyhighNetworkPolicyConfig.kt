/*
 * Groups a retry limit with connect and read timeouts in milliseconds.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

data class SkyhighNetworkPolicyConfig(
        val networkPolicyMaxRetries: Int,
        val networkPolicyConnectTimeoutMS: Long,
        val networkPolicyReadTimeoutMS: Long
)
