/*
 * Parcelable holder for a list of stories together with a total story count.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewsStoryData(
    val totalStoryCount: Int,
    val stories: List<Story>,
) : Parcelable
