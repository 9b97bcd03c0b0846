/*
 * Holds a parcelable, mutable set of switches and values that decide which parts of the search
 * page are shown and how. Three top-level getters read the config manager and app property each
 * time they are accessed, and the constructor uses them as defaults for new instances. Most
 * members below are read-only aliases over the constructor properties. Custom filter options sit
 * in a private list that the public property caps and de-duplicates. Display mode and its
 * user-origin flag are meant to change together through one setter.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCFeatureCueWrapper
import kotlinx.parcelize.Parcelize

/**
 * This getter runs again on each access, so a spec built after the config changes picks up the new
 * value, while existing specs keep theirs.
 */
internal val defaultShowFilterBarPromoButton: Boolean
    get() {
        return MNCConfigManager.getInstance().isEnableFilterBarPromoButton
    }

internal val defaultShowSimilarProduct: Boolean
    get() {
        return MonocleEnvironment.appProperty.isShowSimilarProducts
    }

internal val defaultShowSmartCollection: Boolean
    get() {
        return MNCConfigManager.getInstance().isEnableSmartCollection
    }

/**
 * This class describes which UI elements in search page should be shown or not.
 */
@Parcelize
data class MNCSearchUiSpec(
    // Override library default theme.
    @StyleRes var forceThemeId: Int? = null,

    // Relative value to the bottom to show BackToTop button.
    var backToTopGap: Int = -1,

    // Whether showing back-to-top button.
    var showBackToTopButton: Boolean = true,
    var showCategorySelectorBar: Boolean = true,
    var showFilterBar: Boolean = true,
    var showExtraFilters: Boolean = true,
    var showLocationFilter: Boolean = true,
    var showUsedConditionFilters: Boolean = false,
    var showDisplaySwitcher: Boolean = true,
    var shouldLogI13n: Boolean = true,
    var showSimilarProduct: Boolean = defaultShowSimilarProduct,
    var showSmartCollection: Boolean = defaultShowSmartCollection,
    var showGiftWithPurchaseDd: Boolean = false,
    var showMerchantDd: Boolean = true,
    var shuffleMerchantDd: Boolean = true,
    var showEmptyViewMsgBox: Boolean = true,
    var showEmptyViewAction: Boolean? = null,

    var showDynamicAd: Boolean = true,
    var showCompareAction: Boolean = true,

    private val _customFilterOptions: MutableList<MNCUiFilter> = mutableListOf(),

    /**
     * Specify the cue feature bar hint UI.
     */
    var featureCueWrapper: MNCFeatureCueWrapper? = null,

    /**
     * Specify the feature hints.
     */
    var featureHints: List<MNCFeatureHintType>? = null,

    var displayMode: MNCDisplayMode? = null,
    var displayModeSetFromUser: Boolean = false,
    var bottomSpaceResId: Int? = null,
    var emptyViewMessage: String? = null,
    var emptyViewTopPadding: Int? = null,
    var showHeader: Boolean = true,
    var showProductCountInProductListHeader: Boolean = true,
    var showProductCountInFilterDialog: Boolean = true,
    var showFloatPagination: Boolean = true,
    var customCategoryStyle: MNCCustomCategoryStyle? = null,
    var intentNativeAds: List<MNCIntentNativeAds>? = null,
    var showFilterBarPromoButton: Boolean = defaultShowFilterBarPromoButton,
    var showRestrictedMask: Boolean = true,
    var showCategoryLabel: Boolean = true,
    var showProductRank: Boolean = false,
    var showNativeAds: Boolean = true,
    var minSalesCountToShow: Int = 50,
    var minRatingToShow: Float = -1F,
    var minRatingCountToShow: Int = -1,
    var fixedWording: MNCFixedWording? = null,
    var isSwipeRefreshEnabled: Boolean = true,
) : Parcelable {

    // This is declared in the class body, so Parcelize does not write it and data-class equals,
    // hashCode and copy ignore it. After unparceling or copy it is recomputed from
    // showRestrictedMask. Later changes to showRestrictedMask do not update it. With the default
    // mask of true, this starts as false.
    var isVerifiedAdult: Boolean = !showRestrictedMask

    // At most 20 options are exposed; setting replaces the options with the distinct values.
    var customFilterOptions: List<MNCUiFilter>
        get() = _customFilterOptions.take(20)
        set(value) {
            // Clearing first makes the setter replace the options rather than append to them.
            // distinct keeps the first occurrence of each equal filter in order, so [a, b, a] is
            // stored as [a, b].
            _customFilterOptions.clear()
            _customFilterOptions.addAll(value.distinct())
        }

    /**
     * Changes the display mode and records whether the change came from the user.
     */
    fun setDisplayMode(mode: MNCDisplayMode, fromUser: Boolean) {
        // Setting both fields in one call keeps isDisplayModeSetFromUser in step with the current
        // mode, even when fromUser is false.
        displayMode = mode
        displayModeSetFromUser = fromUser
    }

    // These accessors only read the matching constructor property, so setting the property changes
    // what they return at once.
    val isDisplayModeSetFromUser get() = displayModeSetFromUser

    val isRestrictedMaskEnabled get() = showRestrictedMask

    val isShowBackToTopButton get() = showBackToTopButton

    val isShowCategorySelectorBar get() = showCategorySelectorBar

    val isShowCompareAction get() = showCompareAction

    val isShowDisplaySwitcher get() = showDisplaySwitcher

    val isShowDynamicAd get() = showDynamicAd

    val isShowEmptyViewMsgBox get() = showEmptyViewMsgBox

    val isShowExtraFilters get() = showExtraFilters

    val isShowFilterBar get() = showFilterBar

    val isShowFloatPagination get() = showFloatPagination

    fun isShowHeader() = showHeader

    val isShowLocationFilter get() = showLocationFilter

    fun isShowProductCount() = showProductCountInProductListHeader

    val isShowProductCountInFilterDialog get() = showProductCountInFilterDialog

    val isShowProductRatingFilters: Boolean
        get() {
        // The default of -1 hides the rating filters, and only a strictly positive threshold shows
        // them. For example, 0 gives false and 3.5 gives true.
        return minRatingToShow > 0F
    }

    fun isShowSimilarProduct() = showSimilarProduct

    val isShowSmartCollection get() = showSmartCollection

    val isShowUsedConditionFilters get() = showUsedConditionFilters

    // Changes both the filter-dialog count and showProductCountInProductListHeader, which
    // isShowProductCount() reads.
    fun setShowProductCount(enabled: Boolean) {
        // Both flags take the same value, so after this call the header count and the
        // filter-dialog count are either both shown or both hidden.
        this.showProductCountInProductListHeader = enabled
        this.showProductCountInFilterDialog = enabled
    }
}
