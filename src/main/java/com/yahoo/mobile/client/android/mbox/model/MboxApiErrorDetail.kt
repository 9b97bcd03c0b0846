/*
 * Describes one error detail: its message, the message template, a path and the rejected value,
 * each optional and null by default.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

@Keep
data class MboxApiErrorDetail(
    val message: String? = null,
    val messageTemplate: String? = null,
    val path: String? = null,
    val invalidValue: String? = null
)
