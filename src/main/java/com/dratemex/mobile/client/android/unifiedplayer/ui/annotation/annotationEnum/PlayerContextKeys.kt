/*
 * Gives each player context key its string name through attributeName.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum

internal enum class PlayerContextKeys (val attributeName: String) {
    PLAYER_SESSION_ID("playerSessionId"),
    VIDEO_SESSION_ID("videoSessionId"),
    UUID("uuid")
}
