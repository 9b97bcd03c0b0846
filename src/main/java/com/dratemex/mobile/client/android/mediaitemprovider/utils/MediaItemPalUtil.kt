/*
 * Stores and reads per-item player and PAL state in a media item's customInfo map, keeping every
 * value as text under its own key. Each setter writes a string, and the matching getter parses it
 * back, returning a fixed default when the key is absent. The contain functions report whether a
 * key was ever written, which the getters alone cannot show. Callers share state only through the
 * media item, so any code reading these entries must use the same keys.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.utils

import android.text.TextUtils
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

@InternalApi
object MediaItemPalUtil {
    /**
     * Every key is prefixed with "player.", so for example NONCE_VALUE is "player.nonce_value";
     * the keys are private, so reads and writes must go through this object to match.
     */
    private const val BASE_KEY = "player"
    private const val NONCE_VALUE = "$BASE_KEY.nonce_value"
    private const val MUTE_STATE = "$BASE_KEY.mute_state"
    private const val AUTO_PLAY = "$BASE_KEY.auto_play"
    private const val PAL_INIT = "$BASE_KEY.pal_init"
    private const val PAL_ERROR = "$BASE_KEY.pal_error"
    private const val NONCE_INIT_TIME_MS = "$BASE_KEY.nonce_init_time_ms"

    /**
     * When no nonce is stored this returns an empty string, which hasNonceValue treats the same as
     * no nonce.
     */
    fun getNonceValue(mediaItem: MediaItem<*, *, *, *, *, *>): String =
        mediaItem.customInfo[NONCE_VALUE]?.toString() ?: ""

    fun setNonceValue(mediaItem: MediaItem<*, *, *, *, *, *>, nonceValue: String) {
        mediaItem.customInfo[NONCE_VALUE] = nonceValue
    }

    /**
     * Lets a caller tell a stored time from a missing one, since getNonceInitTimeMs returns -1 for
     * a missing key.
     */
    fun containNonceInitTimeMs(mediaItem: MediaItem<*, *, *, *, *, *>) =
        mediaItem.customInfo.containsKey(NONCE_INIT_TIME_MS)

    /**
     * The time is kept as decimal text, so setNonceInitTimeMs(1500) stores "1500" and this reads
     * back 1500; text that is not a whole number makes toLong throw.
     */
    fun getNonceInitTimeMs(mediaItem: MediaItem<*, *, *, *, *, *>): Long =
        mediaItem.customInfo[NONCE_INIT_TIME_MS]?.toLong() ?: -1

    fun setNonceInitTimeMs(mediaItem: MediaItem<*, *, *, *, *, *>, initTimeMs: Long) {
        mediaItem.customInfo[NONCE_INIT_TIME_MS] = initTimeMs.toString()
    }

    fun containMuteState(mediaItem: MediaItem<*, *, *, *, *, *>) = mediaItem.customInfo.containsKey(MUTE_STATE)

    /**
     * toBoolean gives true only for the text "true", ignoring case, so any other stored text or a
     * missing key reads as false.
     */
    fun getMuteState(mediaItem: MediaItem<*, *, *, *, *, *>): Boolean =
        mediaItem.customInfo[MUTE_STATE]?.toBoolean() ?: false

    fun setMuteState(mediaItem: MediaItem<*, *, *, *, *, *>, autoPlay: Boolean) {
        mediaItem.customInfo[MUTE_STATE] = autoPlay.toString()
    }

    fun containAutoPlayState(mediaItem: MediaItem<*, *, *, *, *, *>) = mediaItem.customInfo.containsKey(AUTO_PLAY)

    fun getAutoPlayState(mediaItem: MediaItem<*, *, *, *, *, *>): Boolean =
        mediaItem.customInfo[AUTO_PLAY]?.toBoolean() ?: false

    fun setAutoPlayState(mediaItem: MediaItem<*, *, *, *, *, *>, autoPlay: Boolean) {
        mediaItem.customInfo[AUTO_PLAY] = autoPlay.toString()
    }

    fun containPalInit(mediaItem: MediaItem<*, *, *, *, *, *>) = mediaItem.customInfo.containsKey(PAL_INIT)

    /**
     * A missing key reads as 0; stored text that is not an integer makes toInt throw.
     */
    fun getPalInit(mediaItem: MediaItem<*, *, *, *, *, *>): Int = mediaItem.customInfo[PAL_INIT]?.toInt() ?: 0

    fun setPalInit(mediaItem: MediaItem<*, *, *, *, *, *>, palInit: Int) {
        mediaItem.customInfo[PAL_INIT] = palInit.toString()
    }

    fun containPalError(mediaItem: MediaItem<*, *, *, *, *, *>) = mediaItem.customInfo.containsKey(PAL_ERROR)

    fun getPalError(mediaItem: MediaItem<*, *, *, *, *, *>): String =
        mediaItem.customInfo[PAL_ERROR]?.toString() ?: ""

    fun setPalError(mediaItem: MediaItem<*, *, *, *, *, *>, error: String) {
        mediaItem.customInfo[PAL_ERROR] = error
    }

    /**
     * False both when no nonce was set and when an empty string was stored with setNonceValue.
     */
    fun hasNonceValue(mediaItem: MediaItem<*, *, *, *, *, *>) = !TextUtils.isEmpty(getNonceValue(mediaItem))
}
