/*
 * Holds one feature cue's text, optional icon, touch-dismiss flag, lifetime and anchor-visibility
 * flag; lifetime defaults to six seconds.
 */
package com.yahoo.mobile.client.android.abu.core.featurecue

import androidx.annotation.DrawableRes

const val FEATURE_CUE_DEFAULT_DURATION: Long = 6000 // 6s

data class FeatureCueMessage @JvmOverloads constructor(
    val text: String,
    @DrawableRes val iconId: Int = 0,
    val dismissOnTouch: Boolean = true,
    val timeToLiveInMs: Long = FEATURE_CUE_DEFAULT_DURATION,
    val allowPartialVisibleAnchorView: Boolean = false
)
