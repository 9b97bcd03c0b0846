/*
 * An open no-op base for topic channel delegates, so subclasses override only the callbacks they
 * need.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.topicchannel

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

open class TDSSimpleTopicChannelDelegate : TDSTopicChannelDelegate {
    /**
     * Has no initial value, so reading it before assignment throws
     * UninitializedPropertyAccessException; it must be set before first use.
     */
    override lateinit var channelDelegate: TDSChannelDelegate
    override var componentProvider: TDSTopicChannelDelegate.ComponentProvider? = null

    override fun onConnectionError(message: String) {
        //do nothing
    }

    override fun onMessageClicked(
        isYahooLogin: Boolean,
        state: TDSLaunchState?
    ) {
        //do nothing
    }

    override fun onLaunchChannelClicked(isYahooLogin: Boolean) {
        //do nothing
    }
}
