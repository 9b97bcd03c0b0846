package com.yahoo.mobile.client.android.curation.url2uuid.model

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType

/**
 * The asset type a url resolves to; the names are the server's content types in upper case, and
 * UNKNOWN marks a url that resolved to no content. bookmarkType is the kind it is saved as; pages
 * that are not video or slideshow are saved as articles.
 */
enum class ContentType(val bookmarkType: BookmarkType) {
    STORY(BookmarkType.ARTICLE),
    SLIDESHOW(BookmarkType.SLIDESHOW),
    VIDEO(BookmarkType.VIDEO),
    OUTLINK(BookmarkType.ARTICLE),
    UNKNOWN(BookmarkType.ARTICLE)
}
