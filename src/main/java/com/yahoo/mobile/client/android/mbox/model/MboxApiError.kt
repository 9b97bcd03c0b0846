/*
 * Holds an API error's HTTP status, numeric code, message and detail entries; only
 * httpResponseCode can be reassigned after construction.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

@Keep
data class MboxApiError(
    var httpResponseCode: Int? = null,
    val code: Int? = null,
    val message: String? = null,
    val detail: List<MboxApiErrorDetail>? = null
)
