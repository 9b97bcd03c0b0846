/*
 * Feeds LikeStateManager callbacks into Compose: a change for this id is written to the shared
 * state, recomposing the button.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.MutableState

import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager

class FollowButtonListener(
    private val id: String,
    private val isFollowed: MutableState<Boolean>
) : LikeStateManager.OnLikeStateChangedListener {
    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        if (stateId == this.id) {
            isFollowed.value = isLiked
        }
    }
}
