/*
 * Holds seller details as plain values; every field is nullable and defaults to null, so a missing
 * key stays null.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

@Keep
data class AssistSeller(
    val title: String? = null,
    val name: String? = null,
    val url: String? = null,
    val logo: String? = null,
    val productCount: Int? = null,
    val propertyCode: String? = null,
)
