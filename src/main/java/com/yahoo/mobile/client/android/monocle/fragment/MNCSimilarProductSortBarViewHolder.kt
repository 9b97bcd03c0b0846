/*
 * Shows the sort header for the similar-products list: one sort button for view-also-view, one
 * price button with ascending and descending choices, and a container whose bottom margin follows
 * a slide offset. The holder keeps a single filter set for its whole life. bindTo writes the
 * chosen sort into that set and hands it to both buttons. It then sets the margin and the
 * visibility of the view-also-view button. Confirm events from either button go to one shared
 * listener.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import kotlin.math.abs

internal class MNCSimilarProductSortBarViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_similar_product_sort_header)) {

    private val containerView: ConstraintLayout = itemView.findViewById(R.id.ymnc_similar_product_sort_container)
    private val sortByViewAlsoViewButton: FilterBarSortButton = itemView.findViewById(R.id.ymnc_similar_product_sort_view_also_view)
    private val sortByPriceButton: FilterBarSortButton = itemView.findViewById(R.id.ymnc_similar_product_sort_price_low_to_high)
    /**
     * Read once when the holder is built; updateMargin uses both its absolute value and its sign.
     */
    private val sortBarInitialOffset = pixelOffset(R.dimen.ymnc_similar_products_sort_bar_offset)
    /**
     * This set is shared by both buttons and reused across binds, so binding Relevant leaves
     * whatever sort an earlier bind wrote.
     */
    private val filterSet = MNCUiFilterSet()

    init {
        sortByViewAlsoViewButton.setup(
            listOf(R.id.ymnc_filter_sort_image_view_also_view),
            listOf(string(R.string.ymnc_similiar_products_view_also_view)),
            false
        )
        // Ids and labels are given in matching order: ascending price first, then descending.
        sortByPriceButton.setup(
            listOf(R.id.ymnc_filter_sort_price_asc, R.id.ymnc_filter_sort_price_desc),
            listOf(string(R.string.ymnc_filter_sort_price), string(R.string.ymnc_filter_sort_price_desc)),
            true
        )
    }

    /**
     * Maps the sort type to one filter id. Both buttons get the same set on every call, even when
     * Relevant changed nothing.
     */
    private fun updateSortType(sortType: MNCSimilarProductsSortType) {
        when (sortType) {
            MNCSimilarProductsSortType.PriceAsc -> filterSet.updateFilter(
                MNCUiFilter.buildUiFilter { id = R.id.ymnc_filter_sort_price_asc },
                true
            )
            MNCSimilarProductsSortType.ViewAlsoView -> filterSet.updateFilter(
                MNCUiFilter.buildUiFilter { id = R.id.ymnc_filter_sort_image_view_also_view },
                true
            )
            MNCSimilarProductsSortType.PriceDesc -> filterSet.updateFilter(
                MNCUiFilter.buildUiFilter { id = R.id.ymnc_filter_sort_price_desc },
                true
            )
            else -> {
                // Relevant leaves the filter set unchanged
            }
        }
        sortByPriceButton.setFilterSet(filterSet)
        sortByViewAlsoViewButton.setFilterSet(filterSet)
    }

    /**
     * Applies the sort state, then the margin, then visibility; GONE also takes the view-also-view
     * button out of the layout.
     */
    internal fun bindTo(sortType: MNCSimilarProductsSortType, slideOffset: Float, isViewAlsoViewEnable: Boolean) {
        updateSortType(sortType)
        updateMargin(slideOffset)

        sortByViewAlsoViewButton.visibility = if (isViewAlsoViewEnable) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    internal fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        sortByPriceButton.setOnFilterConfirmListener(listener)
        sortByViewAlsoViewButton.setOnFilterConfirmListener(listener)
    }

    fun updateMargin(slideOffset: Float) {
        val layoutParams = containerView.layoutParams as FrameLayout.LayoutParams
        // The absolute offset is scaled by slideOffset and truncated toward zero, then the signed
        // offset is added. With an offset of -48 px, slideOffset 0 gives -48, 0.5 gives 24 - 48 =
        // -24, and 1 gives 0.
        layoutParams.bottomMargin = abs(sortBarInitialOffset).times(slideOffset).toInt().plus(sortBarInitialOffset)
        // Setting the params again makes the container request a new layout with the new margin.
        containerView.layoutParams = layoutParams
    }
}
