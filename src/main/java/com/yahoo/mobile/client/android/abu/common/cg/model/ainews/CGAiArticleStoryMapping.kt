/*
 * Pairs an article id with the story information linked to it.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.ainews

data class CGAiArticleStoryMapping(
    val articleId: String,
    val story: CGAiStoryInfo
)
