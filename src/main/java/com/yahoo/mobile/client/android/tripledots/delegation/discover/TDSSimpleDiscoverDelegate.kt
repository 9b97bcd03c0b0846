/*
 * An open base whose callbacks do nothing, so a subclass overrides only the discover events it
 * cares about.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.discover

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

open class TDSSimpleDiscoverDelegate : TDSDiscoverDelegate {
    /**
     * Starts null and stays null until something assigns a provider.
     */
    override var componentProvider: TDSDiscoverDelegate.ComponentProvider? = null

    override fun onUrlClicked(url: String) {
        //do nothing
    }

    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
        //do nothing
    }

    override fun onLoginRequired() {
        //do nothing
    }
}
