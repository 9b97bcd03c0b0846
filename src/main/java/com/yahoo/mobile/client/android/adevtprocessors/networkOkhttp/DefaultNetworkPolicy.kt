/*
 * Fixed network policy of 3 retries and 3000 ms connect and read timeouts; the class is open, so
 * subclasses can override each value.
 */
package com.yahoo.mobile.client.android.adevtprocessors.networkOkhttp

import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.network.NetworkPolicy

@InternalApi
open class DefaultNetworkPolicy: NetworkPolicy {
    override val maxRetries: Int
        get() = 3
    override val connectTimeOutMs: Long
        get() = 3000
    override val readTimeOutMs: Long
        get() = 3000
}
