/*
 * Kinds of saved item, written as lowercase query-parameter values.
 */
package com.yahoo.mobile.client.android.curation.bookmark

enum class BookmarkType {
    ARTICLE,
    VIDEO,
    SLIDESHOW,
    CARDSTACK,
    RESTAURANT,
    PRODUCT
}
