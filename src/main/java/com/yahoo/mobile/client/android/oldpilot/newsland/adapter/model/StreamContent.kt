/*
 * Sealed base for stream items: each subtype supplies an id, title, URL and type, plus mutable
 * read and feedback flags.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model

sealed class StreamContent {
    abstract val id: String
    abstract val title: String
    abstract val url: String
    abstract val contentType: ContentType
    abstract var isRead: Boolean
    abstract var hasContentFeedback: Boolean

    enum class ContentType {
        STORY,
        VIDEO,
        SLIDESHOW,
        WEBPAGE,
        ECITEM
    }
}
