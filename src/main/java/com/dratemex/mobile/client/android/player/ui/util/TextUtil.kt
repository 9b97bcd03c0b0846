package com.dratemex.mobile.client.android.player.ui.util

import android.text.TextUtils

import androidx.core.text.HtmlCompat

import com.dratemex.mobile.client.android.InternalApi

/**
 * Util class with commonly used text methods.
 *
 */
@InternalApi
object TextUtil {

    /**
     * Returns an HTML decoded message for a given string.
     *
     * @param message string
     * @return string with HTML decoded value provided
     */
    fun decodeHtml(message: String?): String {
        // Null and empty input both return an empty string, which also makes the non-null
        // assertion below hold.
        if (TextUtils.isEmpty(message)) {
            return ""
        }

        // Tags are stripped and entities decoded; the markup's styling is lost when converted to a
        // plain string.
        return HtmlCompat.fromHtml(message!!, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }
}
