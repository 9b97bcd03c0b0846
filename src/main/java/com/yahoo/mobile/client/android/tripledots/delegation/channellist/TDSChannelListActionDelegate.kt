/*
 * Declares the channel list actions that the host app handles: channel item taps, opening the
 * message editor for a channel, filter choice, login, a tool link with its headers, and URL taps.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelLaunchConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

interface TDSChannelListActionDelegate {

    fun onBcUserToolClicked(url: String, headers: Map<String, String>)

    /**
     * state defaults to null when a caller omits it.
     */
    fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState? = null)

    fun onChannelMessageEditorOpen(channel: TDSChannel, state: TDSChannelLaunchConfig)

    fun onFilterSelected(filter: TDSChannelListFilter)

    fun onLoginButtonClicked()

    fun onUrlClicked(url: String): Boolean
}
