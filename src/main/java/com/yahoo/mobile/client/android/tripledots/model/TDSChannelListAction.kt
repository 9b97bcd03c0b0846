package com.yahoo.mobile.client.android.tripledots.model

/**
 * Actions offered when a channel in the channel list is long-pressed.
 */
enum class TDSChannelListAction {
    VISIBILITY,
    NOTIFICATION,
    MARK;

    companion object {
        val defaultActionSet: Set<TDSChannelListAction> = values().toSet()
    }
}
