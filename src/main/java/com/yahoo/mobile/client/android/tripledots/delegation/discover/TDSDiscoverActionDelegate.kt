/*
 * Callbacks the discover screen invokes for URL taps, channel taps, and actions that need a
 * signed-in user.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.discover

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

interface TDSDiscoverActionDelegate {

    fun onUrlClicked(url: String)

    fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState? = null)

    fun onLoginRequired()
}
