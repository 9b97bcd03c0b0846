package com.yahoo.mobile.client.android.adevtprocessors.processors.tracking.workers

import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.networkOkhttp.DefaultNetworkPolicy

/**
 *  This class is the network policy that applies to the tracking class.
 *
 *  At the moment, we have 0 retries of the tracking request.
 */
@InternalApi
internal class TrackingNetworkPolicy : DefaultNetworkPolicy() {
    /**
     * A failed tracking request is not retried by the network layer; the worker reports failure
     * instead.
     */
    override val maxRetries: Int
        get() = 0
    /**
     * Both timeouts are 10 seconds, so one attempt can take about 20 seconds at most before giving
     * up.
     */
    override val connectTimeOutMs: Long
        get() = 10_000
    override val readTimeOutMs: Long
        get() = 10_000
}
