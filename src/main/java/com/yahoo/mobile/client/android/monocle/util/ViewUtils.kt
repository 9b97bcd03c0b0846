package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import androidx.core.content.res.getBooleanOrThrow
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isActiveSort
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType

/**
 * A collection of utility functions related to view.
 */
internal object ViewUtils {

    /**
     * Check whether we should show compare button in product view
     */
    fun shouldShowCompareButton(context: Context,
                                displayMode: MNCDisplayMode?,
                                conditionData: MNCSearchConditionData?,
                                product: MNCProduct?): Boolean {

        // 1. Check banners. If compare button can be coexisted with banners, it could be displayed.
        if (displayMode != null) {
            // A null display mode skips the banner check entirely, so only the condition data and
            // product checks can hide the button.
            val resolver = context.getStyledAttrs()
            val style = if (displayMode == MNCDisplayMode.List)
                resolver.getResourceId(R.attr.ymncListItemStyle) else
                resolver.getResourceId(R.attr.ymncGridItemStyle)

            // The compare-banner flag is read from the item style resolved from the theme, list or
            // grid, not from the view itself.
            val typeAttrs = resolver.getAttributes(style, R.styleable.MonocleItem)
            // getBooleanOrThrow throws if the item style does not define ymncCompareBanner, so
            // every list and grid item style must set it.
            val canCoexistWithBanners = typeAttrs.getBooleanOrThrow(R.styleable.MonocleItem_ymncCompareBanner)
            // Recycle only after the flag has been read; if getBooleanOrThrow throws, this line is
            // never reached.
            typeAttrs.recycle()

            if (!canCoexistWithBanners) {
                return false
            }
        }

        // 2. Determine the whole search view, to see if compare button should be supported
        if (conditionData != null) {
            // In-store or seller searches never show the compare button, whatever the UI spec
            // says.
            if (conditionData.isInStoreOrSeller) {
                return false
            }

            if (!conditionData.uiSpec.isShowCompareAction) {
                return false
            }
        }

        // 3. For combo, hide compare button
        if (product != null) {
            // A null product passes this step, so the result then depends only on display mode and
            // condition data.
            if (product.isComboPack) {
                return false
            }
        }

        // Reached when every non-null argument allows the button; with all three arguments null
        // the answer is true.
        return true
    }

    /**
     * Check whether we should show featured products in product search.
     *
     * A product search should meet all these conditions to be able to display featured products:
     * - AppProperty is [MNCAppProperty.Sas]
     * - There is no keyword
     * - There is a valid category without seller, or the seller is a shopping store
     * - No filter other than the sort type is changed
     * - There is no search result yet, or the search result has featured products
     */
    fun shouldShowFeaturedProducts(
            property: MNCAppProperty,
            conditionData: MNCSearchConditionData?,
            searchResult: MNCSearchResult?
    ): Boolean {
        val category = conditionData?.category
        // A category only counts for promotion when no seller is set; with a seller, only a
        // shopping store qualifies.
        val hasPromotionCategory = conditionData?.seller == null && category != null && category.isValidCategory
        val hasShoppingStore = conditionData?.seller?.isShopping == true

        // A null conditionData always yields false, even though the seller and category values
        // above were computed safely.
        return property == MNCAppProperty.Sas &&
                conditionData != null &&
                !conditionData.hasKeyword &&
                (hasPromotionCategory || hasShoppingStore) &&
                !conditionData.isFilterChangedExceptSortType &&
                (searchResult == null || searchResult.featuredProductResult != null)
    }

    /**
     * Check whether we should show shopping ads in product search.
     *
     * We only show shopping ads when:
     * 1. App property is [MNCAppProperty.Sas]
     * 2. There has keyword
     * 3. There is no seller
     * 4. No filter other than the sort type is changed
     * 5. Sort method is relevant
     */
    fun shouldShowShoppingAds(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData?
    ): Boolean {
        // A null conditionData yields false. The sort check compares against the relevant-sort
        // menu id, so any other active sort hides ads.
        return property == MNCAppProperty.Sas &&
                conditionData != null &&
                conditionData.hasKeyword &&
                !conditionData.hasSeller &&
                !conditionData.isFilterChangedExceptSortType &&
                conditionData.isActiveSort(R.id.ymnc_filter_sort_relevant)
    }
}
