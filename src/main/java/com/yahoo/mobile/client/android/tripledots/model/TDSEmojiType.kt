/*
 * Enumerates the reaction emojis. Each has a value, an i13nValue and a display string, plus an
 * optional fallback string that is shown when the device font lacks the primary glyph. All of
 * these strings come from string resources and are resolved once, when the enum class is
 * initialized. fromValue maps a value back to a constant, and getUnicode chooses which string to
 * show for a given TextView.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.widget.TextView

import androidx.core.graphics.PaintCompat

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

/**
 * alternateUnicode defaults to _unicode, so a constant with no alternate renders the same string
 * either way.
 */
enum class TDSEmojiType(
    val value: String,
    val i13nValue: String,
    private val _unicode: String,
    private val alternateUnicode: String = _unicode
) {
    /**
     * Sentinel with an empty display string, returned by fromValue when no constant matches.
     */
    EMOJI_NONE("NONE", "NONE", ""),
    EMOJI_1(
        "1",
        string(R.string.tds_emoji_thumbs_up),
        string(R.string.tds_emoji_thumbs_up)
    ),
    EMOJI_2(
        "2",
        string(R.string.tds_emoji_smiling_face_with_hearts),
        string(R.string.tds_emoji_smiling_face_with_hearts),
        string(R.string.tds_emoji_smiling_face_with_hearts_alternate)
    ),
    EMOJI_3(
        "3",
        string(R.string.tds_emoji_rolling_on_the_floor_laughing),
        string(R.string.tds_emoji_rolling_on_the_floor_laughing)
    ),
    EMOJI_4(
        "4",
        string(R.string.tds_emoji_face_with_rolling_eyes),
        string(R.string.tds_emoji_face_with_rolling_eyes)
    ),
    EMOJI_5(
        "5",
        string(R.string.tds_emoji_loudly_crying_face),
        string(R.string.tds_emoji_loudly_crying_face)
    );

    companion object {
        val DEFAULT_EMOJI_LIST = listOf(EMOJI_1, EMOJI_2, EMOJI_3, EMOJI_4, EMOJI_5)
        /**
         * Linear search over all constants; null or an unmatched value such as "7" yields
         * EMOJI_NONE rather than null.
         */
        fun fromValue(value: String?) = values().find { it.value == value } ?: EMOJI_NONE
    }

    /**
     * Get the emoji unicode String.
     * If the emoji can't be rendered on the local device, use the alternate unicode instead.
     * @param textView the textView to which the emoji unicode to be displayed.
     */
    fun getUnicode(textView: TextView): String {
        // The glyph check uses the TextView's own paint. EMOJI_2 is the only constant whose
        // alternate differs, so for the others both branches return the same string.
        return if (PaintCompat.hasGlyph(textView.paint, _unicode)) _unicode else alternateUnicode
    }
}
