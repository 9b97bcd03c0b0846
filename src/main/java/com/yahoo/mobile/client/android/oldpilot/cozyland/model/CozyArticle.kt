/*
 * Pairs an article's id and type id with its linked entities and its StreamContent.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent

data class CozyArticle(
    val id: String,
    val typeId: String,
    val entities: List<CozyEntity>,
    val content: StreamContent,
)
