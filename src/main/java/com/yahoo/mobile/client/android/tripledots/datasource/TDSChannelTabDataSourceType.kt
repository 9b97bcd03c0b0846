/*
 * Describes where channel tabs come from: one fixed config, a list of configs, or chatroom
 * carousel tabs built from channel type and list filters through a config factory. The carousel
 * tabs can also take a landing channel id and an untyped state. Because the class is sealed, a
 * when over it can cover every case.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory

sealed class TDSChannelTabDataSourceType {

    /**
     * Single tab.
     */
    class SingleTab(val config: TDSChannelTabConfig) : TDSChannelTabDataSourceType()

    /**
     * Multiple tabs.
     */
    class MultipleTabs(val configs: List<TDSChannelTabConfig>) : TDSChannelTabDataSourceType()

    /**
     * chat room carousel tabs.
     */
    class ChatroomCarouselTabs(
        val channelTypeFilter: Set<TDSChannelType>,
        val channelListFilter: TDSChannelListFilter,
        val tabConfigFactory: TDSChannelTabConfigFactory,
        val landingChannelId: String? = null,
        val state: Any? = null
    ) : TDSChannelTabDataSourceType()
}
