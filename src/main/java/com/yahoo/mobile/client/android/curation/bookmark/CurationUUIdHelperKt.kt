/*
 * Matches URLs against the cached curation patterns. Article and restaurant checks need the whole
 * URL to match a pattern. Restaurant booking URLs can also be turned into bookmark ids. Patterns
 * are tried in config order, and the first hit wins.
 */
@file:JvmName("CurationUUIdHelperKt")

package com.yahoo.mobile.client.android.curation.bookmark

/**
 * Returns the id from the first pattern that yields one, or null if none does.
 */
fun convertRestaurantUrlToBookmarkId(bookingUrl: String): String? {
    val patterns = CurationModule.config.restaurantUrlPatterns
    patterns.forEach {
        val id = it.convertRestaurantUrlToBookmarkId(bookingUrl)
        if (id != null) {
            return id
        }
    }

    return null
}

/**
 * Uses find, so the pattern may match anywhere in the URL; the id is capture group 1. When both
 * replacement values are set, replacementOld is replaced by replacementNew in the id. A blank
 * result becomes null, so the caller moves on to the next pattern.
 */
fun RestaurantUrlPattern.convertRestaurantUrlToBookmarkId(bookingUrl: String): String? {
    val idRegex = pattern.find(bookingUrl)
    val id = idRegex?.groupValues?.getOrNull(1)
    if (id != null && replacementOld != null && replacementNew != null) {
        return id.replace(replacementOld, replacementNew)
            .takeIf { it.isNotBlank() }
    }
    return id
}

fun getMatchedArticleUrlPattern(url: String) = CurationModule.config.articleUrlPatterns.firstOrNull {
    it.pattern.matches(url)
}

fun getMatchedRestaurantUrlPattern(url: String) =
    CurationModule.config.restaurantUrlPatterns.firstOrNull {
        it.pattern.matches(url)
    }

fun isArticleUrl(url: String) = getMatchedArticleUrlPattern(url) != null

fun isRestaurantUrl(url: String) = getMatchedRestaurantUrlPattern(url) != null
