/*
 * Contract for a topic channel screen: callbacks for launching the channel, message taps and
 * connection errors, plus a provider that exposes the hosting fragment and a refresh.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.topicchannel

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

interface TDSTopicChannelDelegate {

    interface ComponentProvider {
        val fragment: Fragment
        fun refresh()
    }

    var channelDelegate: TDSChannelDelegate
    var componentProvider: ComponentProvider?

    fun onLaunchChannelClicked(isYahooLogin: Boolean)

    fun onMessageClicked(isYahooLogin: Boolean, state: TDSLaunchState?)

    fun onConnectionError(message: String)
}
