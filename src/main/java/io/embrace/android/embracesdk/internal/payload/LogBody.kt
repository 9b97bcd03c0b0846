package io.embrace.android.embracesdk.internal.payload

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Log message body.
 */
@JsonClass(generateAdapter = true)
internal data class LogBody(
    @Json(name = "message")
    val message: String? = null
)
