/*
 * Applies fixed dark-theme colors from the common resources to loading indicators, whatever theme
 * is currently active. The SwipeRefreshLayout version sets both the spinner color and its
 * background. The ABUSwipeRefreshLayout version sets only the background, and the plain function
 * is a static-style wrapper around it.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.widget.ProgressBar

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout

@StabilityInferred(parameters = 1)
object ForceDarkUtils {
    fun SwipeRefreshLayout.setForceDefaultDarkMode() {
        setColorSchemeColors(
            ContextCompat.getColor(context, R.color.common_brand_color_dark)
        )
        setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(context, R.color.common_background_level_4_color_dark)
        )
    }

    /**
     * Only the spinner background is forced here; the spinner colors stay as the view already has
     * them.
     */
    fun ABUSwipeRefreshLayout.setForceDefaultDarkMode() {
        setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(context, R.color.common_background_level_4_color_dark)
        )
    }

    /**
     * The plain call form, e.g. ForceDarkUtils.setForceDefaultDarkMode(view)
     */
    @JvmName("setForceDefaultDarkModeOf")
    fun setForceDefaultDarkMode(view: ABUSwipeRefreshLayout) = view.setForceDefaultDarkMode()

    /**
     * Indeterminate mode is forced so the tint reaches the spinning drawable. SRC_ATOP paints the
     * brand color only where that drawable is opaque.
     */
    fun ProgressBar.setForceDark() {
        isIndeterminate = true
        indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
        indeterminateTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.common_brand_color_dark)
        )
    }
}
