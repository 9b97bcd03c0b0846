/*
 * Holds the reported total story count alongside the parsed story list.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.ainews

data class CGAiNewsStoriesResult(
    val totalStoryCount: Int,
    val stories: List<CGAiStory>
)
