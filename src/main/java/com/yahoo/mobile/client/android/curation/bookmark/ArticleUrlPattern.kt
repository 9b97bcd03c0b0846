package com.yahoo.mobile.client.android.curation.bookmark

/**
 * Data class representing an article url pattern.
 */
data class ArticleUrlPattern(
    val pattern: Regex
)
