package com.yahoo.mobile.client.android.curation.bookmark

import org.json.JSONObject

/**
 * Data class representing an article url pattern.
 */
data class ArticleUrlPattern(
    val pattern: Regex
)

/**
 * Reads one article url pattern entry of the curation config: its "pattern" regex.
 */
fun JSONObject.toArticleUrlPattern(): ArticleUrlPattern = ArticleUrlPattern(getString("pattern").toRegex())
