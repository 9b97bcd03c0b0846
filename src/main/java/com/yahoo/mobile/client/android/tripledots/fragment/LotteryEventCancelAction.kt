/*
 * Cancels a lottery event after the user picks a reason. It then updates the visible bubbles whose
 * event id matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import java.util.concurrent.CancellationException

internal class LotteryEventCancelAction(private val fragment: ChannelFragment, private val popupListener: ChannelFragmentMessageBubbleListener,
                                        private val eventId :String) {
    suspend fun run() {
        try {
            val vm = fragment.viewModel
            // A null reason list ends the action before any prompt.
            val reasons = vm.getCancelReasons()  ?: return
            val reasonCode = popupListener.pickLotteryCancelReason(reasons)
            vm.cancelLotteryEvent(eventId, reasonCode)
            vm.updateCurrentVisibleBubbles { MessageBubbleEventIdFilter(eventId).invoke(it) }
        } catch (e: Throwable) {
            // Coroutine cancellation ends the action quietly. Any other failure is logged and
            // passed to onErrorOccurred.
            if (e is CancellationException) return
            fragment.telemetryTracker.logEvent(e)
            fragment.onErrorOccurred(e)
        }
    }
}
