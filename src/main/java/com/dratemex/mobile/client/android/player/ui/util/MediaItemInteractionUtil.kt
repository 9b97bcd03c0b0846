/*
 * Records per-item user interactions (pause, mute, error) as "true" or "false" strings in a
 * MediaItem's customInfo map, and each getter reads back its setter's key. A missing key reads as
 * false, because String?.toBoolean() is false for null. hasUserMuteInteraction therefore exists to
 * tell an explicit unmute apart from a mute state that was never set.
 */
package com.dratemex.mobile.client.android.player.ui.util

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

import kotlin.jvm.JvmStatic

/**
 * Utility class for interacting with the [MediaItem]'s custom info
 * to read and write the users interaction during the session such as mute
 * and pause state.
 *
 */
class MediaItemInteractionUtil {

    companion object {

        private val USER_PAUSE = "user_interaction.user_pause"
        private val USER_MUTE_STATE = "user_interaction.user_mute_state"
        private val USER_ERROR = "user_interaction.user_error"

        /**
         * Checks key presence, not value, so it is also true after setUserMuted(item, false).
         */
        @JvmStatic
        fun hasUserMuteInteraction(mediaItem: MediaItem<*, *, *, *, *, *>):
            Boolean {
            return mediaItem
                .customInfo
                .containsKey(USER_MUTE_STATE)
        }

        @JvmStatic
        fun setUserError(mediaItem: MediaItem<*, *, *, *, *, *>, isError: Boolean) {
            mediaItem
                .customInfo[USER_ERROR] = isError.toString()
        }

        @JvmStatic
        fun isUserError(mediaItem: MediaItem<*, *, *, *, *, *>): Boolean {
            return mediaItem
                .customInfo[USER_ERROR].toBoolean()
        }

        @JvmStatic
        fun setUserMuted(mediaItem: MediaItem<*, *, *, *, *, *>, isMuted: Boolean) {
            mediaItem
                .customInfo[USER_MUTE_STATE] = isMuted.toString()
        }

        @JvmStatic
        fun isUserMuted(mediaItem: MediaItem<*, *, *, *, *, *>): Boolean {
            return mediaItem
                .customInfo[USER_MUTE_STATE].toBoolean()
        }

        @JvmStatic
        fun setUserPaused(mediaItem: MediaItem<*, *, *, *, *, *>, isPaused: Boolean) {
            mediaItem
                .customInfo[USER_PAUSE] = isPaused.toString()
        }

        @JvmStatic
        fun isUserPaused(mediaItem: MediaItem<*, *, *, *, *, *>): Boolean {
            return mediaItem
                .customInfo[USER_PAUSE].toBoolean()
        }
    }

}
