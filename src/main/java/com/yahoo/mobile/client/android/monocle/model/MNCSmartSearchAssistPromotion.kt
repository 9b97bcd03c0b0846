/*
 * Plain value holder pairing optional display text with a URL, both defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCSmartSearchAssistPromotion(
    val displayText: String? = null,
    val url: String? = null,
)
