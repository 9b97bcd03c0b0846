@file:JvmName("UtilityApiClientKt")

package com.yahoo.mobile.client.android.abuwebbrowser.api

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

/** Extracts the shortened URL from the response, falling back to the original URL. */
fun JSONObject.toShortenUrl(originalUrl: String) =
    if (getString("status") == "OK") {
        // A non-OK status, a missing field or an empty string all yield originalUrl. A missing
        // status makes getString throw.
        optJSONObject("data")?.optJSONObject("shortenedUrl")?.optStringNullable("shortenedUrl")
            ?.takeIf { it.isNotEmpty() }
    } else {
        null
    } ?: originalUrl
