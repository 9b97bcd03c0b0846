package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

import kotlin.jvm.JvmStatic

/**
 * Use this object to get User interaction information that is attached to the mediaItem.
 */
@InternalApi
object MediaItemInteractionUtil {

    /**
     * Flags are stored as strings in customInfo; a missing key reads as false, because
     * String?.toBoolean() returns false for null.
     */
    private const val USER_INTERACTION_CAPTION_AVAILABLE = "user_interaction.caption_available"
    private const val USER_INTERACTION_PAUSE_OVERRIDE = "user_interaction.pause_override"
    private const val USER_INTERACTION_USER_ERROR = "user_interaction.user_error"
    private const val USER_INTERACTION_USER_LIVE_SEEK = "user_interaction.user_live_seek"
    private const val USER_INTERACTION_USER_PAUSE = "user_interaction.user_pause"

    /**
     * @return True, if closed captions or subtitles are available. False, if closed captions or subtitles are not
     * available i.e. value is not provided.
     */
    @JvmStatic
    fun isClosedCaptionsAvailable(mediaItem: MediaItem<*,*,*,*,*,*>) : Boolean {
        val isClosedCaptionAvailable = mediaItem.customInfo[USER_INTERACTION_CAPTION_AVAILABLE]
        // Only a case-insensitive "true" counts; any other text, including "1" or "yes", reads as
        // false.
        return isClosedCaptionAvailable.toBoolean()

    }

    /**
     * This method can be used to know, if user explicitly paused the video.
     *
     * @return if video is paused User intentionally, then method returns true,
     * otherwise false.
     */
    @JvmStatic
    @InternalApi
    fun isPauseOverride(mediaItem: MediaItem<*,*,*,*,*,*>): Boolean {
        // Pause override is stored separately from the user pause flag, so both can be read
        // without one changing the other.
        return mediaItem.customInfo[USER_INTERACTION_PAUSE_OVERRIDE].toBoolean()
    }

    /**
     * Set the state of pause override in mediaItem
     *
     * @param mediaItem    media Item
     * @param pauseOverride true, if user paused, otherwise false.
     */
    @JvmStatic
    @InternalApi
    internal fun setPauseOverride(mediaItem: MediaItem<*,*,*,*,*,*>, pauseOverride: Boolean) {
        // Stored as "true" or "false", which the matching getter parses back, so a set then get
        // round-trips.
        mediaItem.customInfo[USER_INTERACTION_PAUSE_OVERRIDE] = pauseOverride.toString()
    }

    /**
     * This method can be used to know, if Player has a user error.
     *
     * @return if player has user error, then method returns true,
     * otherwise false.
     */
    fun isUserError(mediaItem: MediaItem<*,*,*,*,*,*>): Boolean {
        return mediaItem.customInfo[USER_INTERACTION_USER_ERROR].toBoolean()
    }

    /**
     * This method can be used to know, if the player is in user live seek state.
     *
     * @return if player is user live seek state, then method returns true,
     * otherwise false.
     */
    fun isUserLiveSeek(mediaItem: MediaItem<*,*,*,*,*,*>): Boolean {
        return mediaItem.customInfo[USER_INTERACTION_USER_LIVE_SEEK].toBoolean()
    }

    /**
     * This method can be used to know, if the user had explicitly paused.
     * This is used to get actual status of the player and doesn't override by [.isPauseOverride]
     *
     * @return if user paused the player, then method returns true,
     * otherwise false.
     */

    fun isUserPaused(mediaItem: MediaItem<*,*,*,*,*,*>): Boolean {
        // Reads only the user pause flag and ignores the pause override key.
        return mediaItem.customInfo[USER_INTERACTION_USER_PAUSE].toBoolean()
    }

    /**
     * Set the state of closed captions availability in mediaItem
     *
     * @param isCloseCaptions true: Close captions are available, otherwise false.
     */
    fun setClosedCaptions(mediaItem: MediaItem<*,*,*,*,*,*>, isCloseCaptions: Boolean) {
        // Writing false keeps the key with the value "false"; getters treat that the same as a
        // missing key.
        mediaItem.customInfo[USER_INTERACTION_CAPTION_AVAILABLE] = isCloseCaptions.toString()
    }

    /**
     * Set the state of LiveSeek status in mediaItem
     *
     * @param isLiveSeek true: player is in live seek state, otherwise false.
     */
    fun setLiveSeek(mediaItem: MediaItem<*,*,*,*,*,*>, isLiveSeek: Boolean) {
        mediaItem.customInfo[USER_INTERACTION_USER_LIVE_SEEK] = isLiveSeek.toString()
    }

    /**
     * Set the state of UserError status in mediaItem
     *
     * @param isError true: Player has user error, otherwise false.
     */
    fun setUserError(mediaItem: MediaItem<*,*,*,*,*,*>, isError: Boolean) {
        mediaItem.customInfo[USER_INTERACTION_USER_ERROR] = isError.toString()
    }

    /**
     * Set the state of UserPause status in mediaItem
     *
     * @param isPaused true: Player is in pause state, otherwise false.
     */
    fun setUserPaused(mediaItem: MediaItem<*,*,*,*,*,*>, isPaused: Boolean) {
        mediaItem.customInfo[USER_INTERACTION_USER_PAUSE] = isPaused.toString()
    }

}
