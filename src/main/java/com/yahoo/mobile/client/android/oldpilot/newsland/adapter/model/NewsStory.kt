/*
 * Holds an identifier, display name and URL for one story.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model

data class NewsStory(
    val id: String,
    val displayName: String,
    val url: String,
)
