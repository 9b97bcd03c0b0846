package com.yahoo.mobile.client.android.curation.bookmark.model

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType

/**
 * Represents a page of saved content.
 */
data class MySave(
    val pagination: Pagination,
    val items: List<Item>,
) {

    /**
     * Paging data as reported by the response: total result count, the start offset, and the
     * number of items in this page.
     */
    data class Pagination(
        val resultsTotal: Int,
        val offset: Int,
        val count: Int,
    )

    /** Common base class for all saved items. */
    sealed class Item {

        abstract val type: BookmarkType

        /**
         * Required in both item kinds; parsing throws when `uuid` is missing.
         */
        abstract val uuid: String

        abstract val title: String

        /**
         * Null when the response has no `thumbnail` object.
         */
        abstract val thumbnail: Images?

        abstract val url: String

        /** Represents a generic, non-content bookmark item. */
        data class BookmarkGeneralItem(
            override val type: BookmarkType,
            override val uuid: String,
            override val title: String,
            override val thumbnail: Images?,
            override val url: String,
            val summary: String,
        ) : Item()

        /**
         * Represents a bookmarkable piece of content, such as a story, video, or slideshow.
         */
        data class BookmarkContentItem(
            override val type: BookmarkType,
            override val uuid: String,
            override val title: String,
            override val thumbnail: Images?,
            override val url: String,
            val provider: String,
        ) : Item()

        companion object {

            /**
             * Matched against each element's `__typename` in toItemList to pick the general item
             * parser.
             */
            const val DATA_TYPE_BOOKMARK_GENERAL_ITEM = "BookmarkGeneralItem"

            /**
             * Matched against each element's `__typename` in toItemList to pick the content
             * parser; any other value is rejected.
             */
            const val DATA_TYPE_CONTENT_ITEM = "Content"
        }
    }
}
