/*
 * Lists the follow kinds, each with the text value that toFollowType parses and that request
 * bodies send.
 */
package com.valsatec.android.podcast.follow.model

/**
 * Supported Follow Types
 */
enum class FollowType(val value: String) {
    TV_CHANNEL("tv-channel"),
    UCARD_AUTHOR("ucard-author"),
    CONTENT_PROVIDER("content-provider"),
    CAP_TERM("cap-term"),
    PODCAST("podcast"),
    NEWS_TOPIC("news-topic"),
    BLOG_AUTHOR("blog-author"),
    NATIVE_ENTITY("native-entity")
}
