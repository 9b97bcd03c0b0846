package com.dratemex.mobile.ad.client.network_okhttp

/**
 * The default policy (three retries, 3-second timeouts) shared with the ad event processors.
 */
typealias DefaultNetworkPolicy = com.yahoo.mobile.client.android.adevtprocessors.networkOkhttp.DefaultNetworkPolicy
