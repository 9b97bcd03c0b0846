/*
 * Pairs a success flag with a detail code whose `attributeName` gives a readable reason; the two
 * values are not checked against each other.
 */
package com.dratemex.mobile.client.android.player

data class JumpToVideoStatus(
    val success: Boolean,
    val statusDetail: StatusDetail,
) {
    enum class StatusDetail(val attributeName: String) {
        PLAYER_IS_NULL("player was null"),
        ITEM_OUTSIDE_PLAYLIST("item requested is outside the playlist"),
        CALL_WAS_SUCCESSFUL("jumping to a specific video in playlist was successful"),
        PLAYER_FAILS_TO_JUMP("player fails to jump to requested position")
    }
}
