/*
 * Holds the display settings that FeatureHintHelper copies onto a FeatureHint builder when it
 * shows a hint; every field except msg has a default.
 */
package com.yahoo.mobile.client.android.abu.common.featurehint

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.abu.common.view.featurehint.FeatureHint

data class FeatureHintConfig(
    val msg: String,
    @DrawableRes val iconResId: Int? = null,
    @ColorRes val iconTintColor: Int? = null,
    val moveWithAnchor: Boolean = false,
    val dismissOnTouch: Boolean = true,
    val countdownMilli: Long = FEATURE_HINT_DEFAULT_COUNTDOWN_MILLI,
    val forceHintPosition: FeatureHint.HintPosition? = null,
    val allowAnchorPartialVisible: Boolean = false,
) {
    companion object {
        /**
         * Used as countdownMilli when a caller gives none, and passed unchanged to the builder's
         * countDown.
         */
        const val FEATURE_HINT_DEFAULT_COUNTDOWN_MILLI = 6000L
    }
}
