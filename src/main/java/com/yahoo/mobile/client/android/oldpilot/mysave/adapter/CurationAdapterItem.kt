/*
 * Adapts a curation bookmark to a list item and picks its thumbnail, publisher and view type from
 * the bookmark's data.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave

data class CurationAdapterItem(val item: MySave.Item) : MySaveAdapterItem {

    override var isSaved: Boolean = true

    override val uuid: String = item.uuid
    override val title: String = item.title
    override val link: String = item.url
    val contentType: BookmarkType = item.type
    /**
     * The "100x100" rendition is used when present, otherwise the original image URL; the value is
     * null when the bookmark has no thumbnail.
     */
    val thumbnailUrl: String? = item.thumbnail?.let {
        val image = it.resolutionMap["100x100"]
        image?.url ?: it.originalUrl
    }
    /**
     * The when covers both Item subtypes, and general items have no provider, so they get an empty
     * publisher.
     */
    val publisher: String = when (item) {
        is MySave.Item.BookmarkContentItem -> item.provider
        is MySave.Item.BookmarkGeneralItem -> ""
    }

    /**
     * Restaurant bookmarks get their own row type, and every other bookmark type uses the media
     * content row.
     */
    override val adapterViewType: MySaveListAdapter.MySaveListViewType
        get() = when (item.type) {
            BookmarkType.ARTICLE,
            BookmarkType.VIDEO,
            BookmarkType.SLIDESHOW,
            BookmarkType.CARDSTACK,
            BookmarkType.PRODUCT -> MySaveListAdapter.MySaveListViewType.MEDIA_CONTENT
            BookmarkType.RESTAURANT -> MySaveListAdapter.MySaveListViewType.RESTAURANT
        }
}
