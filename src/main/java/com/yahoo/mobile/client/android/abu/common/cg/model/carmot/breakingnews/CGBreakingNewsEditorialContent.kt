/*
 * Holds one breaking-news item read from JSON: its label, title, link and severity level.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews

data class CGBreakingNewsEditorialContent(
    val label: String,
    val title: String,
    val linkUrl: String,
    val severity: CGBreakingNewsSeverity,
)
