/*
 * Maps a content type string to the BookmarkType used when saving it.
 */
@file:JvmName("SaveMenuDataKt")

package com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType

import org.apache.commons.lang3.StringUtils

fun String?.convertToBookmarkType(): BookmarkType? {
    return when {
        // A null or empty string yields null, and matching is exact and case-sensitive, so "Story"
        // also yields null.
        StringUtils.isEmpty(this) -> null
        "youcard" == this || "cardnews" == this -> BookmarkType.CARDSTACK
        "videos" == this || "lives" == this || "cavideo" == this -> {
            BookmarkType.VIDEO
        }
        "slideshow" == this -> BookmarkType.SLIDESHOW
        "story" == this -> BookmarkType.ARTICLE
        else -> null
    }
}
