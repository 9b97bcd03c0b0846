package com.dratemex.mobile.ad.client.network

/**
 * The retry count and timeouts policy shared with the ad event processors.
 */
typealias NetworkPolicy = com.yahoo.mobile.client.android.adevtprocessors.network.NetworkPolicy
