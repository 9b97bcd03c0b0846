/*
 * Supplies the fragment's current channel delegate, reading it at each call instead of capturing
 * it once at construction.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate

internal class ChannelDelegateProvider(private val fragment: ChannelFragment) :
    () -> TDSChannelDelegate {
    override fun invoke(): TDSChannelDelegate {
        return fragment.channelDelegate
    }
}
