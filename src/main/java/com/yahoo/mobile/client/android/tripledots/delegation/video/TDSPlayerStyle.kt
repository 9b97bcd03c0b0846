/*
 * Colour resources for the player's progress bar, made parcelable so the style can travel in
 * intents or bundles, with a chainable builder.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSPlayerStyle(
    @ColorRes
    var progressPlayedColor: Int,
    @ColorRes
    var bufferedColor: Int
) : Parcelable {
    class Builder {
        /**
         * Both colours default to 0, so Builder().setBufferedColor(c).build() yields
         * progressPlayedColor 0.
         */
        private var progressPlayedColor = 0
        private var bufferedColor = 0

        fun setProgressPlayedColor(@ColorRes color: Int) = apply { progressPlayedColor = color }
        fun setBufferedColor(@ColorRes color: Int) = apply { bufferedColor = color }

        fun build() = TDSPlayerStyle(
            progressPlayedColor, bufferedColor
        )
    }
}
