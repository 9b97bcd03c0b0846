/*
 * Pairs the parsed breaking-news items with the optional expId from the same response.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews

data class CGBreakingNewsResult(
    val stream: List<CGBreakingNewsEditorialContent>,
    val expId: String?,
)
