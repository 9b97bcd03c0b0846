/*
 * Fans each search-result-page tracking call out to every tracker registered through add, so
 * callers hold one IMNCSrpTracker while several implementations receive the same events.
 * Registered trackers live in a private list, and each overridden method walks that list in
 * registration order, passing its arguments through unchanged with no filtering, transformation or
 * return value. Trackers are never removed, and a tracker only sees events logged after it was
 * added, so registration must come before the events it should receive. With an empty list every
 * call is a no-op; an exception thrown by one tracker propagates to the caller, and the trackers
 * after it are not called for that event.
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
 * A utility class acting as a tracker composite to allow different implementations of tracking
 * [IMNCSrpTracker] to be bundled together then called as a single interface.
 */
class SrpCompositeTracker : IMNCSrpTracker {
    /**
     * The list of delegates in registration order and the only state the composite holds: add is
     * the only writer, and every log method reads it. It comes from mutableListOf, and its
     * iterator does not allow the list to change during iteration, so add must not be called while
     * a forEach over it is running, for example from inside a tracker's callback.
     */
    private val trackers = mutableListOf<IMNCSrpTracker>()

    /**
     * Appends a delegate to the end of the dispatch order. Duplicates are not checked, so adding
     * the same tracker twice makes it receive each event twice. Because the composite itself
     * implements IMNCSrpTracker, another composite can be nested here, but adding a composite to
     * itself would make every log call recurse into itself without end.
     */
    fun add(tracker: IMNCSrpTracker) {
        trackers.add(tracker)
    }

    /**
     * type is nullable and passed on as received, so delegates must handle null. Example: with
     * trackers [A, B], one call here runs A.logAdBannerClicked and then B.logAdBannerClicked with
     * the same five arguments.
     */
    override fun logAdBannerClicked(
        conditionData: MNCSearchConditionData,
        name: String,
        sellerId: String,
        url: String,
        type: String?
    ) {
        trackers.forEach { it.logAdBannerClicked(conditionData, name, sellerId, url, type) }
    }

    /**
     * The display counterpart of logAdBannerClicked, with the same arguments. The composite keeps
     * no record of which banners were shown, so any de-duplication of repeated displays is left to
     * the delegates.
     */
    override fun logAdBannerDisplayed(
        conditionData: MNCSearchConditionData,
        name: String,
        sellerId: String,
        url: String,
        type: String?
    ) {
        trackers.forEach { it.logAdBannerDisplayed(conditionData, name, sellerId, url, type) }
    }

    /**
     * position and total are forwarded without range checks, and nothing here ensures position is
     * below total, so a call with position 5 and total 3 reaches every delegate unchanged.
     */
    override fun logAttributeDdClicked(
        conditionData: MNCSearchConditionData,
        attribute: MNCUiFilter,
        position: Int,
        total: Int
    ) {
        trackers.forEach {
            it.logAttributeDdClicked(conditionData, attribute, position, total)
        }
    }

    /**
     * Takes only the condition data, unlike its click counterpart, so delegates receive no
     * attribute or position for this display event.
     */
    override fun logAttributeDdDisplayed(
        conditionData: MNCSearchConditionData
    ) {
        trackers.forEach { it.logAttributeDdDisplayed(conditionData) }
    }

    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logBackGlobalClicked(conditionData) }
    }

    /**
     * Each click and display pair below is dispatched independently, so a click is forwarded even
     * if no matching display was logged first for the same campaign and position.
     */
    override fun logCampaignDdClicked(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int
    ) {
        trackers.forEach {
            it.logCampaignDdClicked(conditionData, campaign, position)
        }
    }

    override fun logCampaignDdDisplayed(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int
    ) {
        trackers.forEach { it.logCampaignDdDisplayed(conditionData, campaign, position) }
    }

    /**
     * category is nullable, and a null is forwarded to every delegate rather than being dropped
     * here.
     */
    override fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?) {
        trackers.forEach { it.logCategoryClicked(conditionData, category) }
    }

    override fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logCategorySelectorSwiped(conditionData) }
    }

    override fun logCouponDdClicked(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        trackers.forEach {
            it.logCouponDdClicked(conditionData, event, position)
        }
    }

    override fun logCouponDdDisplayed(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        trackers.forEach {
            it.logCouponDdDisplayed(conditionData, event, position)
        }
    }

    /**
     * crossProperty is required here, whereas linkType in the item-click and more-click methods
     * below is nullable and passed through exactly as received.
     */
    override fun logCrossPropertyBackfillDisplayed(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
        trackers.forEach {
            it.logCrossPropertyBackfillDisplayed(conditionData, crossProperty)
        }
    }

    override fun logCrossPropertyBackfillSwiped(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
        trackers.forEach {
            it.logCrossPropertyBackfillSwiped(conditionData, crossProperty)
        }
    }

    override fun logCrossPropertyItemClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        product: MNCProduct,
        linkType: String?
    ) {
        trackers.forEach {
            it.logCrossPropertyItemClicked(conditionData, crossProperty, product, linkType)
        }
    }

    override fun logCrossPropertyMoreClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        linkType: String?
    ) {
        trackers.forEach {
            it.logCrossPropertyMoreClicked(conditionData, crossProperty, linkType)
        }
    }

    /**
     * Forwards only the new display mode; the composite does not remember the previous one, so any
     * before-and-after comparison belongs to delegates.
     */
    override fun logDisplayModeChanged(
        conditionData: MNCSearchConditionData,
        displayMode: MNCDisplayMode
    ) {
        trackers.forEach { it.logDisplayModeChanged(conditionData, displayMode) }
    }

    override fun logEmptyView(
        conditionData: MNCSearchConditionData
    ) {
        trackers.forEach { it.logEmptyView(conditionData) }
    }

    /**
     * statusCode is forwarded unchanged; the composite does not interpret it, so any meaning given
     * to particular codes lives in the delegates.
     */
    override fun logEmptyViewAction(
        conditionData: MNCSearchConditionData,
        statusCode: Int
    ) {
        trackers.forEach { it.logEmptyViewAction(conditionData, statusCode) }
    }

    override fun logErrorView(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logErrorView(conditionData) }
    }

    /**
     * isSelected distinguishes selecting from deselecting; both go through this one method, and
     * only delegates tell them apart.
     */
    override fun logEventClicked(
        conditionData: MNCSearchConditionData,
        filterText: String,
        isSelected: Boolean
    ) {
        trackers.forEach {
            it.logEventClicked(conditionData, filterText, isSelected)
        }
    }

    override fun logEventDdClicked(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        trackers.forEach { it.logEventDdClicked(conditionData, event, position) }
    }

    override fun logEventDdDisplayed(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        trackers.forEach { it.logEventDdDisplayed(conditionData, event, position) }
    }

    override fun logEventDisplay(
        conditionData: MNCSearchConditionData,
        filterText: String,
        isSelected: Boolean
    ) {
        trackers.forEach { it.logEventDisplay(conditionData, filterText, isSelected) }
    }

    /**
     * position is forwarded as given, without shifting its base, so delegates see whatever
     * indexing the caller uses.
     */
    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {
        trackers.forEach { it.logFeaturedProductClicked(conditionData, position) }
    }

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logFeaturedProductsDisplayed(conditionData) }
    }

    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logFeaturedProductsSwiped(conditionData) }
    }

    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) {
        trackers.forEach { it.logFilterClicked(conditionData, filterTitle) }
    }

    /**
     * The same filterSet reference is handed to each delegate in turn, so a delegate that changes
     * it would change what later delegates in the list receive.
     */
    override fun logFiltersConfirmed(
        conditionData: MNCSearchConditionData,
        filterType: MNCFilterType,
        filterSet: MNCUiFilterSet
    ) {
        trackers.forEach {
            it.logFiltersConfirmed(conditionData, filterType, filterSet)
        }
    }

    override fun logGiftWithPurchaseDdClicked(
        conditionData: MNCSearchConditionData,
        giftWithPurchase: MNCGiftWithPurchase,
        position: Int
    ) {
        trackers.forEach {
            it.logGiftWithPurchaseDdClicked(conditionData, giftWithPurchase, position)
        }
    }

    override fun logGiftWithPurchaseDdDisplayed(
        conditionData: MNCSearchConditionData,
        giftWithPurchase: MNCGiftWithPurchase,
        position: Int
    ) {
        trackers.forEach {
            it.logGiftWithPurchaseDdDisplayed(conditionData, giftWithPurchase, position)
        }
    }

    /**
     * targetType is required for intent, merchant and promotion clicks but nullable in
     * logItemClicked; each is forwarded exactly as received.
     */
    override fun logIntentDdClicked(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int,
        targetType: String
    ) {
        trackers.forEach {
            it.logIntentDdClicked(conditionData, intentDd, position, targetType)
        }
    }

    /**
     * Unlike the click counterpart above, the display event carries no targetType.
     */
    override fun logIntentDdDisplayed(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int
    ) {
        trackers.forEach { it.logIntentDdDisplayed(conditionData, intentDd, position) }
    }

    /**
     * Example: with trackers [A, B], a call with position 3 and targetType null gives A and then B
     * position 3 and null; if A throws, B is not called and the exception reaches the caller.
     */
    override fun logItemClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        targetType: String?
    ) {
        trackers.forEach {
            it.logItemClicked(conditionData, product, position, targetType)
        }
    }

    override fun logItemDisplayed(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        trackers.forEach { it.logItemDisplayed(conditionData, product, position) }
    }

    override fun logItemLongClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        trackers.forEach { it.logItemLongClicked(conditionData, product, position) }
    }

    /**
     * keyword, position and total are passed through as given, with no check that keyword is
     * non-blank or that position is below total.
     */
    override fun logKeywordDdClicked(
        conditionData: MNCSearchConditionData,
        keyword: String,
        position: Int,
        total: Int
    ) {
        trackers.forEach {
            it.logKeywordDdClicked(conditionData, keyword, position, total)
        }
    }

    override fun logKeywordDdDisplayed(
        conditionData: MNCSearchConditionData
    ) {
        trackers.forEach { it.logKeywordDdDisplayed(conditionData) }
    }

    /**
     * offset is forwarded unchanged; the composite counts no pages, so a load-more at offset 40
     * reaches each delegate as 40.
     */
    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) {
        trackers.forEach { it.logLoadMore(conditionData, offset) }
    }

    override fun logMerchantDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int,
        targetType: String
    ) {
        trackers.forEach {
            it.logMerchantDdClicked(conditionData, merchant, position, targetType)
        }
    }

    override fun logMerchantDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        trackers.forEach { it.logMerchantDdDisplayed(conditionData, merchant, position) }
    }

    /**
     * isLiked carries the new state, so liking and unliking a merchant both go through this
     * method.
     */
    override fun logMerchantDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
        trackers.forEach { it.logMerchantDdLiked(conditionData, merchant, isLiked) }
    }

    override fun logMerchantDdMoreClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller
    ) {
        trackers.forEach { it.logMerchantDdMoreClicked(conditionData, merchant) }
    }

    override fun logMoreButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        action: MNCMoreButtonAction
    ) {
        trackers.forEach {
            it.logMoreButtonClicked(conditionData, product, action)
        }
    }

    override fun logMoreManyColorsClicked(conditionData: MNCSearchConditionData, position: Int) {
        trackers.forEach { it.logMoreManyColorsClicked(conditionData, position) }
    }

    override fun logProductAddedToCart(conditionData: MNCSearchConditionData, product: MNCProduct) {
        trackers.forEach { it.logProductAddedToCart(conditionData, product) }
    }

    /**
     * suggestion and position are forwarded as received for each delegate; the composite does not
     * link this click to an earlier display call.
     */
    override fun logProductCompareDdClicked(
        conditionData: MNCSearchConditionData,
        suggestion: MNCProductSuggestion,
        position: Int
    ) {
        trackers.forEach {
            it.logProductCompareDdClicked(conditionData, suggestion, position)
        }
    }

    override fun logProductCompareDdDisplayed(
        conditionData: MNCSearchConditionData,
        suggestion: MNCProductSuggestion,
        position: Int
    ) {
        trackers.forEach {
            it.logProductCompareDdDisplayed(conditionData, suggestion, position)
        }
    }

    /**
     * Forwards only the product whose image swipe stopped; no image index is passed, so delegates
     * cannot tell which image was showing.
     */
    override fun logProductImageSwipeIdle(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ) {
        trackers.forEach { it.logProductImageSwipeIdle(conditionData, product) }
    }

    override fun logProductLiked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        trackers.forEach { it.logProductLiked(conditionData, product, isLiked) }
    }

    override fun logPromotionClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int,
        targetType: String
    ) {
        trackers.forEach {
            it.logPromotionClicked(conditionData, promotion, position, targetType)
        }
    }

    override fun logPromotionDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        trackers.forEach { it.logPromotionDisplayed(conditionData, promotion, position) }
    }

    /**
     * searchResult may be null, and the null is forwarded so each delegate decides what to log in
     * that case.
     */
    override fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        trackers.forEach { it.logQueryCount(conditionData, searchResult) }
    }

    override fun logRelatedStoreDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        trackers.forEach {
            it.logRelatedStoreDdClicked(conditionData, merchant, position)
        }
    }

    override fun logRelatedStoreDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        trackers.forEach {
            it.logRelatedStoreDdDisplayed(conditionData, merchant, position)
        }
    }

    override fun logRelatedStoreDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
        trackers.forEach {
            it.logRelatedStoreDdLiked(conditionData, merchant, isLiked)
        }
    }

    override fun logRewardPointsDdClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        trackers.forEach {
            it.logRewardPointsDdClicked(conditionData, promotion, position)
        }
    }

    override fun logRewardPointsDdDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        trackers.forEach {
            it.logRewardPointsDdDisplayed(conditionData, promotion, position)
        }
    }

    /**
     * Like logQueryCount, it takes a nullable searchResult and passes it on unchanged. The
     * composite imposes no order between this and other calls, so callers decide when the screen
     * view is logged.
     */
    override fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        trackers.forEach { it.logScreen(conditionData, searchResult) }
    }

    override fun logSimilarButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        trackers.forEach {
            it.logSimilarButtonClicked(conditionData, product, position)
        }
    }

    /**
     * The single-receive e-coupon, reward points and promotion methods all take an MNCPromotion;
     * which event a delegate records depends only on the method called, not on anything in the
     * promotion.
     */
    override fun logSingleReceiveEcouponDdClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        trackers.forEach {
            it.logSingleReceiveEcouponDdClicked(conditionData, promotion, position)
        }
    }

    override fun logSingleReceiveEcouponDdDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        trackers.forEach {
            it.logSingleReceiveEcouponDdDisplayed(conditionData, promotion, position)
        }
    }

    override fun logSmartCollectionDdClicked(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
        trackers.forEach {
            it.logSmartCollectionDdClicked(conditionData, smartCollection, position)
        }
    }

    override fun logSmartCollectionDdDisplayed(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
        trackers.forEach {
            it.logSmartCollectionDdDisplayed(conditionData, smartCollection, position)
        }
    }

    /**
     * The price and product comparison start events carry only condition data, so delegates cannot
     * tell which products are involved from these calls.
     */
    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logStartPriceComparison(conditionData) }
    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logStartProductComparison(conditionData) }
    }

    /**
     * Clicking a survey and closing it are separate events with the same arguments. A close is
     * dispatched even if no click was logged for the same config and position.
     */
    override fun logSurveyDdClicked(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
        trackers.forEach { it.logSurveyDdClicked(conditionData, config, position) }
    }

    override fun logSurveyDdClosed(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
        trackers.forEach { it.logSurveyDdClosed(conditionData, config, position) }
    }
}
