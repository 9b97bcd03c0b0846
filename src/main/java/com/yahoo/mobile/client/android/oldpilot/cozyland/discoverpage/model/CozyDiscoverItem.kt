/*
 * Models the rows of the discover list: a loading indicator, article rows, a placeholder shown
 * when there are no articles, and a footer. Each variant gives a Type for choosing its view.
 * isSameItem checks whether two rows are the same entry, and isSameContent checks whether that
 * entry's data is unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model

import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyArticle

sealed class CozyDiscoverItem {
    enum class Type {
        LOAD, // View is Progress loading
        ARTICLE, // View is an article
        EMPTY_ARTICLE, // Empty View for articles
        FOOTER, // View is the footer
    }

    object Loader : CozyDiscoverItem() {
        override fun type(): Type = Type.LOAD

        /**
         * Loader answers true whatever other is, even an article or the footer.
         */
        override fun isSameItem(other: CozyDiscoverItem): Boolean = true

        override fun isSameContent(other: CozyDiscoverItem): Boolean = true
    }

    data class CozyArticleItem(
        val cozyArticle: CozyArticle,
        val unit: String,
    ) : CozyDiscoverItem() {
        override fun type(): Type = Type.ARTICLE

        override fun isSameItem(other: CozyDiscoverItem): Boolean {
            // A non-article other casts to null, so this is false unless this article's id is
            // itself null.
            return cozyArticle.id == (other as? CozyArticleItem)?.cozyArticle?.id
        }

        override fun isSameContent(other: CozyDiscoverItem): Boolean {
            // Uses CozyArticle equality and ignores unit, so two items that differ only in unit
            // count as the same content.
            return cozyArticle == (other as? CozyArticleItem)?.cozyArticle
        }
    }

    object CozyEmptyArticleItem : CozyDiscoverItem() {
        override fun type(): Type = Type.EMPTY_ARTICLE

        override fun isSameItem(other: CozyDiscoverItem): Boolean = other is CozyEmptyArticleItem

        override fun isSameContent(other: CozyDiscoverItem): Boolean = other is CozyEmptyArticleItem
    }

    object Footer : CozyDiscoverItem() {
        override fun type(): Type = Type.FOOTER

        /**
         * Footer never matches anything, not even itself, so every comparison involving it reports
         * a change.
         */
        override fun isSameItem(other: CozyDiscoverItem): Boolean = false

        override fun isSameContent(other: CozyDiscoverItem): Boolean = false
    }

    abstract fun type(): Type

    abstract fun isSameItem(other: CozyDiscoverItem): Boolean

    abstract fun isSameContent(other: CozyDiscoverItem): Boolean
}
