/*
 * Adapts ChannelCloseBehavior.closeWithDelay into a (Long) -> Unit function, passing the delay in
 * seconds straight through.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.behavior.ChannelCloseBehavior

private class ChannelCloseDelayReference(
    private val receiver: ChannelCloseBehavior
) : (Long) -> Unit {

    override fun invoke(delayTimeSeconds: Long) = receiver.closeWithDelay(delayTimeSeconds)
}
