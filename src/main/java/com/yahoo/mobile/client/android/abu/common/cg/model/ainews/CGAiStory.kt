/*
 * Holds a story's id, display name and its summary text strings.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.ainews

data class CGAiStory(
    val id: String,
    val displayName: String,
    val summaries: List<String>
)
