/*
 * Wraps the article-to-story mappings parsed from a CG response.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.ainews

data class CGAiNewsStoryByArticleResult(
    val contents: List<CGAiArticleStoryMapping>
)
