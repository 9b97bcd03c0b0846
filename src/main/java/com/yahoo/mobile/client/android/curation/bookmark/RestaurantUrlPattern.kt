package com.yahoo.mobile.client.android.curation.bookmark

/**
 * Data class representing a restaurant booking url pattern; when both replacements are set, the
 * captured id has replacementOld replaced with replacementNew.
 */
data class RestaurantUrlPattern(
    val pattern: Regex,
    val replacementOld: String?,
    val replacementNew: String?
)
