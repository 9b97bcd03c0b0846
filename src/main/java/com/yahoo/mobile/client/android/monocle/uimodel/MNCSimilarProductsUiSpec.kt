/*
 * Holds the display switches for the similar-products UI as a parcelable value.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import kotlinx.parcelize.Parcelize

/**
 * Defaults turn on the sort bar, product info and comparison, and leave defaultExpanded and
 * rounded top off in List mode; forceThemeId, if set, must be a style resource.
 */
@Parcelize
data class MNCSimilarProductsUiSpec(
    @StyleRes
    var forceThemeId: Int? = null,
    var defaultExpanded: Boolean = false,
    var enableSortBar: Boolean = true,
    var enableProductInfo: Boolean = true,
    var enableSheetBackgroundTopRounded: Boolean = false,
    var enableProductComparison: Boolean = true,
    var displayMode: MNCDisplayMode = MNCDisplayMode.List,
) : Parcelable
