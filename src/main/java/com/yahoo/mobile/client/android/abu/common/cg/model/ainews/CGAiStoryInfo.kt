/*
 * Holds a story's id and display name, without summaries.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.ainews

data class CGAiStoryInfo(
    val id: String,
    val displayName: String
)
