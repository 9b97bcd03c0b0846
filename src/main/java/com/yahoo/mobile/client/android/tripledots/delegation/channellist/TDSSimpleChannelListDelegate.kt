/*
 * Default TDSChannelListDelegate in which each action is empty, onUrlClicked returns false and the
 * view defaults come from TDSChannelListViewDelegate. The class is open, so apps override only
 * what they use.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import android.view.View

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelLaunchConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

open class TDSSimpleChannelListDelegate : TDSChannelListDelegate {

    /**
     * Held here but not read by this class.
     */
    override var componentProvider: TDSChannelListDelegate.ComponentProvider? = null

    /**
     * callback is never invoked, so no tag view is supplied for any channel.
     */
    override fun getCustomTagView(
        channel: TDSChannel,
        peerUserId: String?,
        callback: (View) -> Unit
    ) {
    }

    override fun onBcUserToolClicked(url: String, headers: Map<String, String>) {
    }

    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
    }

    override fun onChannelMessageEditorOpen(channel: TDSChannel, state: TDSChannelLaunchConfig) {
    }

    override fun onFilterSelected(filter: TDSChannelListFilter) {
    }

    override fun onLoginButtonClicked() {
    }

    override fun onUrlClicked(url: String): Boolean {
        return false
    }

}
