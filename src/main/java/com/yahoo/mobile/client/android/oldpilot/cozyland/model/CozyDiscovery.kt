/*
 * Holds one page of articles together with pagination, which may be null.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

data class CozyDiscovery(
    val articles: List<CozyArticle>,
    val pagination: Pagination?,
)
