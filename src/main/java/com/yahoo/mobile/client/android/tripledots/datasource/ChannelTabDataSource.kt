/*
 * Sealed base for channel tab loaders. The load function suspends, takes an optional page token
 * and may return null.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult

sealed class ChannelTabDataSource {
    abstract suspend fun load(
        pageToken: PageToken?
    ): LoadChannelTabResult?
}
