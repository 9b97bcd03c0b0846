/*
 * Builds one ChannelTab per config, in the given order, and reports success with a null next
 * token. The pageToken argument is ignored, so every load returns the same complete list.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult

/**
 * Multiple Tabs data source
 */
internal class MultipleTabsDataSource(private val tabConfigs: List<TDSChannelTabConfig>) : ChannelTabDataSource() {
    override suspend fun load(pageToken: PageToken?): LoadChannelTabResult {
        return LoadChannelTabResult.Succeed(
            tabConfigs.map { config -> ChannelTab.create(config) },
            null
        )
    }
}
