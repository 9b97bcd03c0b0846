/*
 * Shows one price range option as a button in a recycler list. The button is registered as
 * clickable through eventHub when the holder is built. On each bind, the range bounds are clamped
 * to zero or more. They then pick a "below", "between" or "above" label, and the button is marked
 * selected when its bounds equal the range applied in the search condition's filter set.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlin.math.max

class PriceRangeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_price_range)) {
    val priceRangeButton: MaterialButton by lazy { itemView.findViewById<MaterialButton>(R.id.ymnc_price_range_button) }

    init {
        eventHub {
            setClickableViews(priceRangeButton)
        }
    }

    fun bindTo(conditionData: MNCPartnerSearchConditionData, priceRange: MNCUiFilter) {
        // Both applied bounds stay 0 when the filter set has no price range. A bound pair of 0 and
        // 0 returns early below, so in that case no button ends up selected.
        var appliedMinPrice = 0
        var appliedMaxPrice = 0
        val appliedPriceRange = conditionData.filterSet.getPriceRange()
        if (appliedPriceRange != null) {
            appliedMinPrice = max(appliedPriceRange.minPrice, 0)
            appliedMaxPrice = max(appliedPriceRange.maxPrice, 0)
        }

        // Negative bounds are clamped to 0, and 0 then means "no bound". For example, min -1 and
        // max 500 become 0..500, which takes the "below" branch.
        val minPrice = max(priceRange.minPrice, 0)
        val maxPrice = max(priceRange.maxPrice, 0)
        val minPriceText = StringUtils.getPrice(minPrice.toString())
        val maxPriceText = StringUtils.getPrice(maxPrice.toString())

        val presentationText: String
        // The branch depends on which bounds are positive. For example, 100..500 gives the range
        // text with both formatted prices, 0..500 gives "below 500", and 100..0 gives "above 100".
        when {
            minPrice <= 0 && maxPrice > 0 -> {
                presentationText = string(R.string.ymnc_price_compare_price_below, maxPriceText)
            }
            minPrice > 0 && maxPrice > 0 -> {
                presentationText = string(R.string.ymnc_price_compare_price_range, minPriceText, maxPriceText)
            }
            minPrice > 0 && maxPrice <= 0 -> {
                presentationText = string(R.string.ymnc_price_compare_price_above, minPriceText)
            }
            else -> {
                // With both bounds 0 there is nothing to show, so the button's text and selection
                // are cleared.
                priceRangeButton.text = ""
                priceRangeButton.isSelected = false
                return
            }
        }

        priceRangeButton.text = presentationText
        // The clamped bounds are compared with the clamped applied bounds. For example, an applied
        // range of 100..500 selects the 100..500 button but not the 100..0 one.
        priceRangeButton.isSelected = (minPrice == appliedMinPrice && maxPrice == appliedMaxPrice)
    }
}
