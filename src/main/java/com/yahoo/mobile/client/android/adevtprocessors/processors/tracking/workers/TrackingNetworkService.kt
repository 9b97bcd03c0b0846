package com.yahoo.mobile.client.android.adevtprocessors.processors.tracking.workers

import android.content.Context
import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.network.NetworkPolicy
import com.yahoo.mobile.client.android.adevtprocessors.networkOkhttp.DefaultNetworkService

/**
 * This is an implementation of our network service which uses {@link TrackingNetworkPolicy} as
 * the network policy for our tracking requests.
 */
@InternalApi
internal class TrackingNetworkService(
        context: Context
) : DefaultNetworkService(context) {
    /**
     * A new policy object is returned on each call, so every request sees zero retries and 10
     * second timeouts.
     */
    override val networkPolicy: NetworkPolicy get() = TrackingNetworkPolicy()
}
