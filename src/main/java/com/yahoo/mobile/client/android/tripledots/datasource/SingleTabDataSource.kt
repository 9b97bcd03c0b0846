/*
 * Serves a fixed tab list: every load, whatever page token it gets, succeeds with one tab built
 * from the given config and a null next token, so there is never a second page.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult

internal class SingleTabDataSource(
    private val tabConfig: TDSChannelTabConfig
) : ChannelTabDataSource() {
    override suspend fun load(pageToken: PageToken?): LoadChannelTabResult {
        return LoadChannelTabResult.Succeed(listOf(ChannelTab.create(tabConfig)), null)
    }
}
