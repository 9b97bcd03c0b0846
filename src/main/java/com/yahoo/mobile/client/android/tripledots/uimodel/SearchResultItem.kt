/*
 * Models search result rows as a sealed hierarchy, so a when over SearchResultItem can be
 * exhaustive. The four message kinds override messageId, channelId and keyword with their
 * constructor values, while Card groups other items under one keyword.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

/**
 * These defaults apply only where a subclass does not override the property, since every subclass
 * calls the no-argument base constructor.
 */
sealed class SearchResultItem(
        open val messageId: String = "",
        open val channelId: String = "",
        open val keyword: String = ""
) {
    data class Text(
            val imageUrl: String,
            val title: String,
            val message: String,
            val date: String,
            override val messageId: String,
            override val channelId: String,
            override val keyword: String
    ) : SearchResultItem()

    data class Listing(
            val imageUrl: String,
            val title: String,
            val price: String,
            val type: String,
            val date: String,
            override val messageId: String,
            override val channelId: String,
            override val keyword: String
    ) : SearchResultItem()

    data class Order(
            val imageUrl: String,
            val title: String,
            val orderId: String,
            val date: String,
            override val messageId: String,
            override val channelId: String,
            override val keyword: String
    ) : SearchResultItem()

    /**
     * The badges list is nullable, so null is a separate case from an empty list.
     */
    data class BizConnect(
            val imageUrl: String,
            val title: String,
            val subtitle: String,
            val isFriend: Boolean,
            val entityId: String,
            val badges: List<String>?,
            override val messageId: String,
            override val channelId: String,
            override val keyword: String
    ) : SearchResultItem()

    /**
     * Card keeps the base messageId and channelId, its list may nest further Cards, and
     * shouldShowMore is stored as given rather than derived from the list.
     */
    data class Card(
            val type: String,
            val list: List<SearchResultItem>,
            val shouldShowMore: Boolean,
            override val keyword: String
    ) : SearchResultItem()
}
