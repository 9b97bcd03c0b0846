package com.yahoo.mobile.client.android.mcs.uimodel

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.mcs.core.R

// Data models for each item in Store Front UI
@StabilityInferred(parameters = 1)
sealed class MCSStoreFrontUiModel(val viewType: Int) {

    /**
     * Spacer item whose view type is its own layout resource; height is in pixels and themeColor
     * is a resolved color value.
     */
    @StabilityInferred(parameters = 1)
    data class TopPadding(
        @Px val height: Int,
        @ColorInt val themeColor: Int
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_top_padding)
}
