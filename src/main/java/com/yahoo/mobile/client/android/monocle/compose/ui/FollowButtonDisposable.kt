/*
 * Ends FollowButton's registration: when Compose disposes the effect, it unregisters that same
 * listener instance for its id.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.DisposableEffectResult

import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager

class FollowButtonDisposable(private val id: String, private val listener: FollowButtonListener) :
    DisposableEffectResult {
    override fun dispose() {
        LikeStateManager.unregisterListener(id, listener)
    }
}
