package com.dratemex.mobile.client.android.player.ui

/**
 * Receives the gesture listener's verdict on each tap: which side to seek to, or no seek.
 */
interface TappedAreaDispatcher {
    fun dispatch(state: ShouldHandleDoubleTapToSeek)
}
