/*
 * Passes ChannelHeader events to a weakly held delegate, but only while the given Lifecycle is at
 * least STARTED. Events arriving in any earlier state, or after the delegate has been collected,
 * are dropped, not queued.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader
import java.lang.ref.WeakReference

class ChannelHeaderLifecycleEventListener(
    private val lifecycle: Lifecycle,
    private val listenerRef: WeakReference<ChannelHeader.EventListener>
) : ChannelHeader.EventListener {

    /**
     * Becomes null once the delegate is garbage collected, which turns every forward into a no-op.
     */
    private val listener: ChannelHeader.EventListener?
        get() = listenerRef.get()

    override fun onTitleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onTitleClicked()
        }
    }

    override fun onChannelHeaderInterceptTouchEvent() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onChannelHeaderInterceptTouchEvent()
        }
    }

    override fun onShareClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onShareClicked()
        }
    }

    override fun onShowMoreMenuClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onShowMoreMenuClicked()
        }
    }

    /**
     * Updates dropped while stopped are lost, so after restarting the delegate only sees values
     * reported from then on.
     */
    override fun onTimerUpdate(remainingSeconds: Long) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onTimerUpdate(remainingSeconds)
        }
    }

    override fun onTimerStopped() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onTimerStopped()
        }
    }
}
