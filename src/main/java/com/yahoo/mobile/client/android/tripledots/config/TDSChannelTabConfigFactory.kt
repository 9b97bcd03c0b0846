package com.yahoo.mobile.client.android.tripledots.config

/**
 * Provides [TDSChannelTabConfig] from a given channel id.
 */
interface TDSChannelTabConfigFactory {
    /**
     * Each call gives a config for the given channel id.
     */
    fun create(channelId: String): TDSChannelTabConfig
}
