/*
 * Parcelable story record holding an id, a display name, summary texts and a separate summary
 * total.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Story(
    val id: String,
    val displayName: String,
    val summaries: List<String>,
    val totalSummaries: Int,
) : Parcelable
