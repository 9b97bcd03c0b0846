/*
 * Carries a numeric code and a message, both nullable and null by default.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

@Keep
data class AssistStatus(
    val code: Int? = null,
    val message: String? = null,
)
