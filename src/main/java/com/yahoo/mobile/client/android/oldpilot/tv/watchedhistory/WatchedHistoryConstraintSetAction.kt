/*
 * Captures the ConstraintLayout scope's current constraints as a RawConstraintSet on each
 * invocation, and either fills the start/end states or forwards the snapshot over the channel.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class WatchedHistoryConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    // Seeds both states with the first snapshot; later snapshots are sent through the channel.
    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend does not suspend; if the channel is full or closed, this snapshot is
            // dropped.
            channel.trySend(constraintSet)
        } else {
            start.value = constraintSet
            end.value = start.value
        }
    }
}
