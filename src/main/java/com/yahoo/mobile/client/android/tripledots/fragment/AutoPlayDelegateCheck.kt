/*
 * Wraps a behavior delegate as a Boolean function that asks it, on every call, whether to
 * auto-play.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.delegation.TDSBehaviorDelegate

private class AutoPlayDelegateCheck(private val receiver: TDSBehaviorDelegate) : () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.shouldAutoPlay()
    }
}
