/*
 * Immutable snapshot of registered listeners: per-channel listeners keyed by string, listeners for
 * all channels, and core listeners.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener

/**
 * Every field defaults to an empty collection, so a state can be built with no arguments.
 */
data class PartnerServiceState(
    val channelListenerMap: Map<String, TDSChannelListener> = mapOf(),
    val allChannelsListenerSet: Set<TDSChannelListener> = setOf(),
    val coreListenerSet: Set<TDSCoreListener> = setOf()
)
