/*
 * Models the rows of a news story list as a closed set of four kinds: a header, a story entry, a
 * loading row and an empty-state row. Each kind reports a Type that the adapter uses as its view
 * type. Each kind also answers two diff questions: isSameItem for row identity and isSameContent
 * for whether the shown data changed. A header's identity rests on its title and a story's on its
 * id, while the two singleton rows answer true for any item passed in.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter

sealed class NewsStoryStreamAdapterItem {

    abstract fun isSameContent(other: NewsStoryStreamAdapterItem): Boolean

    abstract fun isSameItem(other: NewsStoryStreamAdapterItem): Boolean

    abstract fun type(): Type

    /**
     * The adapter uses each constant's ordinal as the view type and maps it back through values(),
     * so reordering or inserting constants changes those ints.
     */
    enum class Type {
        LOAD,
        HEADER,
        STORY_ITEM,
        EMPTY_ITEM
    }

    data class Header(
        val title: String,
        val subTitle: String,
        val counter: String
    ) : NewsStoryStreamAdapterItem() {

        override fun isSameContent(other: NewsStoryStreamAdapterItem): Boolean {
            return other is Header &&
                title == other.title &&
                subTitle == other.subTitle &&
                counter == other.counter
        }

        override fun isSameItem(other: NewsStoryStreamAdapterItem): Boolean {
            // Only the title decides identity, so a header whose counter changes is diffed as the
            // same row with new content.
            return other is Header && title == other.title
        }

        override fun type(): Type = Type.HEADER
    }

    data class NewsStoryItem(
        val id: String,
        val displayName: String,
        val summary1: String,
        val summary2: String,
        val buttonText: String,
        val url: String
    ) : NewsStoryStreamAdapterItem() {

        override fun isSameContent(other: NewsStoryStreamAdapterItem): Boolean {
            // Every field takes part, so a change in any summary, button text or url counts as new
            // content.
            return other is NewsStoryItem &&
                id == other.id &&
                displayName == other.displayName &&
                summary1 == other.summary1 &&
                summary2 == other.summary2 &&
                buttonText == other.buttonText &&
                url == other.url
        }

        override fun isSameItem(other: NewsStoryStreamAdapterItem): Boolean {
            // A story keeps its row identity by id alone, even if all its text changes.
            return other is NewsStoryItem && id == other.id
        }

        override fun type(): Type = Type.STORY_ITEM
    }

    object Loader : NewsStoryStreamAdapterItem() {
        /**
         * Always true, so any change to this row's content is never seen; the adapter checks the
         * class before asking isSameItem.
         */
        override fun isSameContent(other: NewsStoryStreamAdapterItem): Boolean = true

        override fun isSameItem(other: NewsStoryStreamAdapterItem): Boolean = true

        override fun type(): Type = Type.LOAD
    }

    object NewsStoryEmptyItem : NewsStoryStreamAdapterItem() {
        override fun isSameContent(other: NewsStoryStreamAdapterItem): Boolean = true

        override fun isSameItem(other: NewsStoryStreamAdapterItem): Boolean = true

        override fun type(): Type = Type.EMPTY_ITEM
    }
}
