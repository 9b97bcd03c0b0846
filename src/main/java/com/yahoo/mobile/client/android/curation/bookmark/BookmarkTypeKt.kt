/*
 * Groups bookmark types and converts them to and from lowercase query-parameter text under
 * Locale.US.
 */
package com.yahoo.mobile.client.android.curation.bookmark

import java.util.Locale

val bookmarkTypesOfMediaContent = setOf(
    BookmarkType.ARTICLE,
    BookmarkType.VIDEO,
    BookmarkType.SLIDESHOW,
    BookmarkType.CARDSTACK
)

val bookmarkTypesOfRestaurant = setOf(
    BookmarkType.RESTAURANT
)

fun BookmarkType.toQueryParam(): String = this.name.lowercase(Locale.US)

/**
 * Names follow set order, e.g. {ARTICLE, VIDEO} gives "article,video".
 */
fun Set<BookmarkType>.toQueryParam(): String = this.joinToString(",") { it.toQueryParam() }

/**
 * Given a [String], convert it to a [BookmarkType] if possible, null o.w.
 */
internal fun String.toBookmarkType(): BookmarkType? {
    // Matching ignores case, so "video" and "Video" both give VIDEO, and unknown text gives null.
    val normalized = this.uppercase(Locale.US)
    BookmarkType.values().forEach {
        if (it.name == normalized) return it
    }
    return null
}
