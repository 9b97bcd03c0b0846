/*
 * Holds one TV category: id, display name and space id, with an optional icon URL and Lottie data
 * defaulting to empty, and a drawable fallback icon.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.oldpilot.R

@StabilityInferred(parameters = 1)
data class VideoStreamCategory(
    val id: String,
    val displayName: String,
    val spaceId: Long,
    val iconUrl: String = "",
    val lottieFile: String = "",
    val lottieAssets: String = "",
    @DrawableRes val defaultIconRes: Int = R.drawable.entity_ic_tv_category_default,
)
