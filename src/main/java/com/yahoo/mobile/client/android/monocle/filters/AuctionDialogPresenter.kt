/*
 * Decides which options and sections the auction filter dialog shows, adding auction rules on top
 * of DefaultFilterDialogPresenter and deferring to it for every other case. Visibility follows the
 * current search conditions, and shouldUpdateSection flags the sort section for a refresh when the
 * biddable type is picked.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

object AuctionDialogPresenter : DefaultFilterDialogPresenter() {

    override fun shouldShowOption(conditionData: MNCSearchConditionData, filter: MNCUiFilter): Boolean {
        return when {
            // The bid count sort is offered only while the biddable type is in filterSet. Post
            // office payment is hidden for metro express searches.
            filter.id == R.id.ymnc_filter_sort_bid_count_desc && !conditionData.isContainBiddableType -> false
            filter.id == R.id.ymnc_filter_payment_post_office && conditionData.isFilterByMetroExpress -> false
            else -> super.shouldShowOption(conditionData, filter)
        }
    }

    override fun shouldShowSection(conditionData: MNCSearchConditionData, filterType: MNCUiFilter.Type) =
        when (filterType) {
            // Seller rank and rating sections appear only when the search is not already tied to a
            // seller.
            MNCUiFilter.Type.SellerRank, MNCUiFilter.Type.SellerRating -> conditionData.seller == null
            MNCUiFilter.Type.Shipment -> !conditionData.isFilterByMetroExpress
            else -> super.shouldShowSection(conditionData, filterType)
        }

    override fun shouldUpdateSection(
        filterSectionLayout: FilterSectionLayout,
        conditionData: MNCSearchConditionData,
        selectedUiFilter: MNCUiFilter,
    ): Boolean {
        return when {
            // Picking the biddable type changes whether the bid count sort passes
            // shouldShowOption. So the section is refreshed only when its first filter is a sort,
            // and a null or empty filter list gives false.
            selectedUiFilter.id == R.id.ymnc_filter_type_biddable -> filterSectionLayout.filters?.firstOrNull()?.type == MNCUiFilter.Type.Sort
            else -> false
        }
    }

    private val MNCSearchConditionData.isContainBiddableType: Boolean
        get() {
            return filterSet.hasType(R.id.ymnc_filter_type_biddable)
        }
}
