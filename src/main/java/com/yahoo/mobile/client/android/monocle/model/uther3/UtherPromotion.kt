/*
 * Promotion entry with optional id and tag, compared by value as a data class.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

data class UtherPromotion(
    val id: String? = null,
    val tag: String? = null,
)
