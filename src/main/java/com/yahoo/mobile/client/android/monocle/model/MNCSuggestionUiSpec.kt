/*
 * Holds two optional packed ARGB text colors, which are null when unset, and a flag for full
 * secondary text that defaults to false.
 */
package com.yahoo.mobile.client.android.monocle.model

import androidx.annotation.ColorInt

data class MNCSuggestionUiSpec(
    @ColorInt val primaryTextColor: Int? = null,
    @ColorInt val secondaryTextColor: Int? = null,
    val showFullSecondaryText: Boolean = false
)
