/*
 * Turns restaurant booking URLs into bookmark ids using the patterns stored in
 * CurationModuleConfig. Before init runs, every lookup returns null rather than reading the
 * uninitialized list. Patterns are tried in list order, and the first one that yields an id wins.
 */
@file:JvmName("RestaurantIdHelperKt")

package com.yahoo.mobile.client.android.curation.bookmark

import com.yahoo.mobile.client.android.curation.CurationModuleConfig

private fun convertRestaurantUrlToBookmarkId(bookingUrl: String): String? {
    if (CurationModuleConfig.isInitialized()) {
        CurationModuleConfig.restaurantUrlPatternList.forEach { restaurantUrlPattern ->
            restaurantUrlPattern.convertRestaurantUrlToBookmarkId(bookingUrl)?.let {
                return it
            }
        }
    }

    return null
}

private fun isRestaurantUrl(url: String) = getMatchedRestaurantUrlPattern(url) != null

private fun getMatchedRestaurantUrlPattern(url: String): RestaurantUrlPattern? {
    return if (CurationModuleConfig.isInitialized()) {
        CurationModuleConfig.restaurantUrlPatternList.firstOrNull {
            // matches needs the whole URL to match, unlike find in the conversion below, which
            // accepts a match anywhere in the string.
            it.pattern.matches(url)
        }
    } else {
        null
    }
}

private fun RestaurantUrlPattern.convertRestaurantUrlToBookmarkId(bookingUrl: String): String? {
    // The id is capture group 1, and a pattern without that group yields null; with old "-" and
    // new "_", "ab-cd" becomes "ab_cd", while "--" with new "" becomes blank and gives null.
    return pattern.find(bookingUrl)?.groupValues?.getOrNull(1)?.let { id ->
        val replacementOld = replacementOld
        val replacementNew = replacementNew
        if (replacementOld != null && replacementNew != null) {
            // A replacement that leaves nothing usable yields no id
            id.replace(replacementOld, replacementNew).let {
                if (it.isNotBlank()) {
                    it
                } else {
                    null
                }
            }
        } else {
            id
        }
    }
}
