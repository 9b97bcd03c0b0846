/*
 * Declares the event hooks for a screen built on search conditions and results, each receiving the
 * current MNCSearchConditionData first and, where relevant, the item involved and its position.
 * Most hooks come in Displayed and Clicked pairs for one kind of block, and some add Liked, Swiped
 * or More variants. Only logMoreManyColorsClicked has a default body, so adding any other method
 * forces every implementer to change. Several hooks share identical parameter types, so the
 * compiler cannot catch a call routed to the wrong one.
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

interface IMNCSrpTracker {
    /**
     * targetType is nullable here, unlike the non-null targetType of the promotion, merchant and
     * intent click hooks, so implementations must accept a missing value.
     */
    fun logItemClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, targetType: String?)

    fun logItemDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int)

    fun logItemLongClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int)

    /**
     * category may be null, so implementations must handle a call without one.
     */
    fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?)

    fun logDisplayModeChanged(conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode)

    fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String)

    /**
     * One hook covers both states; isLiked carries which one, so implementations branch on it
     * rather than expecting a separate call.
     */
    fun logProductLiked(conditionData: MNCSearchConditionData, product: MNCProduct, isLiked: Boolean)

    fun logProductAddedToCart(conditionData: MNCSearchConditionData, product: MNCProduct)

    fun logSimilarButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int)

    /**
     * The banner click and display hooks take the same five parameters in the same order, and only
     * type may be null.
     */
    fun logAdBannerClicked(conditionData: MNCSearchConditionData, name: String, sellerId: String, url: String, type: String?)

    fun logAdBannerDisplayed(conditionData: MNCSearchConditionData, name: String, sellerId: String, url: String, type: String?)

    fun logErrorView(conditionData: MNCSearchConditionData)

    fun logEmptyView(conditionData: MNCSearchConditionData)

    fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int)

    fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int)

    fun logStartProductComparison(conditionData: MNCSearchConditionData)

    fun logStartPriceComparison(conditionData: MNCSearchConditionData)

    fun logMoreButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, action: MNCMoreButtonAction)

    /**
     * The only method with a default body, so implementers may skip it and calls on them then do
     * nothing.
     */
    fun logMoreManyColorsClicked(conditionData: MNCSearchConditionData, position: Int) {}

    fun logPromotionClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int, targetType: String)

    fun logSmartCollectionDdClicked(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int)

    fun logSmartCollectionDdDisplayed(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int)

    /**
     * logPromotionDisplayed, logRewardPointsDdDisplayed and logSingleReceiveEcouponDdDisplayed all
     * take an MNCPromotion and a position, so the method name alone tells an implementation which
     * block was shown.
     */
    fun logPromotionDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int)

    /**
     * Only a position is passed, with no product, so this call alone cannot identify the product.
     */
    fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int)

    fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData)

    fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData)

    fun logMerchantDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int)

    /**
     * Merchant likes report the MNCSeller and the isLiked state, without a position.
     */
    fun logMerchantDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean)

    fun logMerchantDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int, targetType: String)

    fun logMerchantDdMoreClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller)

    fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData)

    /**
     * linkType may be null in the cross-property click and more hooks, while the backfill display
     * and swipe hooks take only the MNCAppProperty.
     */
    fun logCrossPropertyItemClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, product: MNCProduct, linkType: String?)

    fun logCrossPropertyMoreClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, linkType: String?)

    fun logCrossPropertyBackfillDisplayed(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty)

    fun logCrossPropertyBackfillSwiped(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty)

    fun logProductImageSwipeIdle(conditionData: MNCSearchConditionData, product: MNCProduct)

    /**
     * The click carries the keyword, its position and the total count, while logKeywordDdDisplayed
     * takes only the condition data, so a display report has no per-keyword details.
     */
    fun logKeywordDdClicked(conditionData: MNCSearchConditionData, keyword: String, position: Int, total: Int)

    fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData)

    fun logCampaignDdClicked(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int)

    fun logCampaignDdDisplayed(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int)

    /**
     * Mirrors the keyword pair: position and total on click, nothing extra on display.
     */
    fun logAttributeDdClicked(conditionData: MNCSearchConditionData, attribute: MNCUiFilter, position: Int, total: Int)

    fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData)

    /**
     * Both event filter hooks carry the filter text and its isSelected flag, so one hook serves
     * either state.
     */
    fun logEventClicked(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean)

    fun logEventDisplay(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean)

    /**
     * Receives both the MNCFilterType and the whole MNCUiFilterSet at once.
     */
    fun logFiltersConfirmed(conditionData: MNCSearchConditionData, filterType: MNCFilterType, filterSet: MNCUiFilterSet)

    fun logProductCompareDdDisplayed(conditionData: MNCSearchConditionData, suggestion: MNCProductSuggestion, position: Int)

    fun logProductCompareDdClicked(conditionData: MNCSearchConditionData, suggestion: MNCProductSuggestion, position: Int)

    fun logEventDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)

    fun logEventDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)

    /**
     * The coupon hooks take an MNCEvent with exactly the same signature as the event hooks above,
     * so a call sent to the wrong pair still compiles.
     */
    fun logCouponDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)

    fun logCouponDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)

    /**
     * The intent click also takes a non-null targetType, which its display counterpart lacks.
     */
    fun logIntentDdClicked(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int, targetType: String)

    fun logIntentDdDisplayed(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int)

    fun logRewardPointsDdClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int)

    fun logRewardPointsDdDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int)

    fun logGiftWithPurchaseDdClicked(conditionData: MNCSearchConditionData, giftWithPurchase: MNCGiftWithPurchase, position: Int)

    fun logGiftWithPurchaseDdDisplayed(conditionData: MNCSearchConditionData, giftWithPurchase: MNCGiftWithPurchase, position: Int)

    fun logRelatedStoreDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int)

    fun logSingleReceiveEcouponDdClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int)

    fun logSingleReceiveEcouponDdDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int)

    fun logRelatedStoreDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int)

    fun logRelatedStoreDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean)

    fun logSurveyDdClicked(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int)

    /**
     * Closing a survey block reports the same config and position as clicking it.
     */
    fun logSurveyDdClosed(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int)

    fun logBackGlobalClicked(conditionData: MNCSearchConditionData)

    /**
     * Log screen view
     */
    fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?)

    /**
     * searchResult is nullable here, as in logScreen, so implementations must handle null.
     */
    fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?)
}
