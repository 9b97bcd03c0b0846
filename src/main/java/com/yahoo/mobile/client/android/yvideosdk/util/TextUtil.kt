package com.yahoo.mobile.client.android.yvideosdk.util

import android.text.Html
import android.text.TextUtils

/**
 * Generic class used to hold common text utilities
 */
object TextUtil {

    @JvmField
    var EMPTY_STRING = ""

    /**
     * Decodes encoded html string
     *
     * @param html string which may be html-encoded
     *
     * @return decoded string
     */
    @JvmStatic
    fun decodeHTML(html: String?): String {
        return when {
            // Null or empty input returns "" without going through Html.fromHtml.
            TextUtils.isEmpty(html) -> ""
            else -> return Html.fromHtml(html).toString()
        }
    }
}
