/*
 * Provides an open, internal IMNCSrpTracker whose overrides all have empty bodies, so each logging
 * call made on it returns at once without reading its arguments or keeping any state. A subclass
 * can override only the search-result-page events it wants to report and inherit silent no-ops for
 * the rest. Because nothing is stored, calls may arrive in any order and any number of times, and
 * the adapter imposes no pairing between displayed and clicked events.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCGiftWithPurchase
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet

/**
 * Open so a subclass can replace single methods; internal limits extending and creating it to the
 * same module.
 */
internal open class IMNCSrpTrackerAdapter : IMNCSrpTracker {

    /**
     * Receives the filter type together with the confirmed set, so an override can tell which kind
     * of filter was applied; nothing is read here.
     */
    override fun logFiltersConfirmed(
        conditionData: MNCSearchConditionData,
        filterType: MNCFilterType,
        filterSet: MNCUiFilterSet
    ) {
    }

    /**
     * Takes the same arguments as logSmartCollectionDdDisplayed, so an override can match a click
     * to an earlier display by collection and position.
     */
    override fun logSmartCollectionDdClicked(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
    }

    override fun logSmartCollectionDdDisplayed(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
    }

    /**
     * searchResult is nullable, so an override must handle null; this no-op never dereferences it.
     */
    override fun logScreen(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?
    ) {
    }

    /**
     * Has the same signature as logScreen, so one override body could serve both if a subclass
     * wants that.
     */
    override fun logQueryCount(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?
    ) {
    }

    override fun logErrorView(conditionData: MNCSearchConditionData) {

    }

    override fun logEmptyView(conditionData: MNCSearchConditionData) {

    }

    /**
     * statusCode is an Int passed through unchecked, so any range check belongs in the override.
     */
    override fun logEmptyViewAction(
        conditionData: MNCSearchConditionData,
        statusCode: Int
    ) {
    }

    override fun logProductImageSwipeIdle(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ) {
    }
    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {

    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {

    }

    /**
     * Shares its parameter list with logProductCompareDdDisplayed, which lets an override pair a
     * click with a prior display.
     */
    override fun logProductCompareDdClicked(
        conditionData: MNCSearchConditionData,
        suggestion: MNCProductSuggestion,
        position: Int,
    ) {
    }

    override fun logProductCompareDdDisplayed(
        conditionData: MNCSearchConditionData,
        suggestion: MNCProductSuggestion,
        position: Int,
    ) {
    }

    override fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData) {

    }

    /**
     * One method covers both directions: isLiked true for a like and false for an unlike.
     */
    override fun logProductLiked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
    }

    /**
     * Takes an MNCEvent, the same type as logEventDdClicked, so only the method called tells the
     * two apart.
     */
    override fun logCouponDdClicked(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
    }

    override fun logCouponDdDisplayed(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
    }

    /**
     * Unlike logPromotionDisplayed, this receives a non-null targetType string alongside the
     * promotion and position.
     */
    override fun logPromotionClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int,
        targetType: String
    ) {
    }

    override fun logPromotionDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
    }

    override fun logGiftWithPurchaseDdClicked(
        conditionData: MNCSearchConditionData,
        giftWithPurchase: MNCGiftWithPurchase,
        position: Int
    ) {
    }

    override fun logGiftWithPurchaseDdDisplayed(
        conditionData: MNCSearchConditionData,
        giftWithPurchase: MNCGiftWithPurchase,
        position: Int
    ) {
    }

    /**
     * The single-receive e-coupon, reward-points and plain promotion methods all take
     * MNCPromotion, so an override must rely on which method was called, not on the argument type.
     */
    override fun logSingleReceiveEcouponDdClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
    }

    override fun logSingleReceiveEcouponDdDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
    }

    override fun logRewardPointsDdClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
    }

    override fun logRewardPointsDdDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
    }

    override fun logEventDdClicked(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
    }

    override fun logEventDdDisplayed(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
    }

    /**
     * Survey events come as clicked and closed; the same config and position reach both.
     */
    override fun logSurveyDdClicked(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
    }

    override fun logSurveyDdClosed(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
    }

    override fun logCampaignDdClicked(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int
    ) {
    }

    override fun logCampaignDdDisplayed(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int,
    ) {
    }

    /**
     * linkType is nullable here and in logCrossPropertyItemClicked, so an override must allow a
     * missing link type.
     */
    override fun logCrossPropertyMoreClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        linkType: String?
    ) {
    }

    override fun logCrossPropertyItemClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        product: MNCProduct,
        linkType: String?
    ) {
    }

    /**
     * Displayed and swiped take only the condition data and the property, with no product or
     * position.
     */
    override fun logCrossPropertyBackfillDisplayed(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
    }

    override fun logCrossPropertyBackfillSwiped(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
    }

    /**
     * category is nullable, so an override must allow a click with no category.
     */
    override fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?) {}

    /**
     * filterText and isSelected come as given; the same pair reaches logEventDisplay.
     */
    override fun logEventClicked(
        conditionData: MNCSearchConditionData,
        filterText: String,
        isSelected: Boolean
    ) {
    }

    override fun logEventDisplay(
        conditionData: MNCSearchConditionData,
        filterText: String,
        isSelected: Boolean
    ) {
    }

    override fun logProductAddedToCart(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ) {
    }

    /**
     * Related-store events mirror the merchant events below, with the same MNCSeller type and
     * liked flag.
     */
    override fun logRelatedStoreDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
    }

    override fun logRelatedStoreDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int,
    ) {
    }

    override fun logRelatedStoreDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
    }

    /**
     * offset is passed through unchecked, so zero or negative values reach an override as they
     * are.
     */
    override fun logLoadMore(
        conditionData: MNCSearchConditionData,
        offset: Int
    ) {
    }

    override fun logItemDisplayed(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
    }

    /**
     * targetType is nullable here, unlike logIntentDdClicked and logPromotionClicked where it is a
     * non-null String.
     */
    override fun logItemClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        targetType: String?
    ) {}

    override fun logItemLongClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {}

    override fun logIntentDdClicked(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int,
        targetType: String
    ) {}

    override fun logIntentDdDisplayed(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int,
    ) {}

    /**
     * name, sellerId and url are non-null while type may be null; logAdBannerClicked takes the
     * same five arguments.
     */
    override fun logAdBannerDisplayed(
        conditionData: MNCSearchConditionData,
        name: String,
        sellerId: String,
        url: String,
        type: String?
    ) {}

    override fun logAdBannerClicked(
        conditionData: MNCSearchConditionData,
        name: String,
        sellerId: String,
        url: String,
        type: String?
    ) {}

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {}

    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {}

    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {}

    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {}

    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) {}

    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {}

    /**
     * Receives both the position and the total count, so an override can report the position
     * relative to how many attributes were shown.
     */
    override fun logAttributeDdClicked(conditionData: MNCSearchConditionData, attribute: MNCUiFilter, position: Int, total: Int) {}

    override fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData) {}

    /**
     * Same shape as logAttributeDdClicked, but with a plain keyword string instead of an
     * MNCUiFilter.
     */
    override fun logKeywordDdClicked(conditionData: MNCSearchConditionData, keyword: String, position: Int, total: Int) {}

    override fun logSimilarButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {}

    override fun logMerchantDdMoreClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller
    ) {}

    /**
     * Unlike logRelatedStoreDdClicked, this also takes a non-null targetType.
     */
    override fun logMerchantDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int,
        targetType: String
    ) {
    }

    override fun logMerchantDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int,
    ) {
    }

    override fun logMerchantDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {}

    /**
     * The chosen MNCMoreButtonAction arrives with the product it applies to.
     */
    override fun logMoreButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        action: MNCMoreButtonAction
    ) {
    }

    /**
     * Receives the new display mode only; the previous one is not passed.
     */
    override fun logDisplayModeChanged(
        conditionData: MNCSearchConditionData,
        displayMode: MNCDisplayMode
    ) {
    }
}
