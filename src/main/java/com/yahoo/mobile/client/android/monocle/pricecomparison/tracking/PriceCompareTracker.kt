/*
 * Sends analytics for the price-comparison page: a screen view, plus display and click events for
 * items, coupons, hot-sell items, rankings, similar counts and the price-range filter. Each event
 * converts the partner condition data with toSearchConditionData and uses the shared
 * trackingParams. Most events also carry the search keyword, sent empty when null. The methods
 * share no state, so they can be called in any order and any number of times.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.tracking

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.getI13nSortName
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern

class PriceCompareTracker(
    private val trackingParams: MNCTrackingParams,
) {

    /**
     * Only the screen view adds the space id and the sort name from getI13nSortName.
     */
    fun logScreen(conditionData: MNCPartnerSearchConditionData) {
        TrackEventPattern.PageDisplayed
            .createScreenView(trackingParams, conditionData.toSearchConditionData())
            .withSpaceId()
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .withSortType(conditionData.getI13nSortName())
            .send()
    }

    /**
     * The display event includes the price, and the click event below sends the card type from
     * product.ecProduct in its place.
     */
    fun logItemDisplayed(conditionData: MNCPartnerSearchConditionData, product: MNCPriceCompareProduct) {
        TrackEventPattern.ItemDisplayed
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .withTargetId(product)
            .withTargetName(product)
            .withSeller(product)
            .withPrice(product)
            .send()
    }

    fun logItemClicked(conditionData: MNCPartnerSearchConditionData, product: MNCPriceCompareProduct) {
        TrackEventPattern.ItemClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .withTargetId(product)
            .withTargetName(product)
            .withSeller(product)
            .withCardType(product.ecProduct)
            .send()
    }

    /**
     * The caller's contentType records which coupon content was clicked. Target id and name come
     * straight from the product's id and title, with a null title sent as an empty string.
     */
    fun logYahooCouponDdClicked(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCProduct,
        contentType: String,
    ) {
        TrackEventPattern.YahooCouponDdClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product.id)
            .withTargetName(product.title.orEmpty())
            .withContentType(contentType)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .send()
    }

    fun logYahooCouponDdDisplayed(conditionData: MNCPartnerSearchConditionData, product: MNCProduct) {
        TrackEventPattern.YahooCouponDdDisplayed
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product.id)
            .withTargetName(product.title.orEmpty())
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .send()
    }

    fun logHotItemDisplayed(conditionData: MNCPartnerSearchConditionData, product: MNCProduct) {
        // The target id joins the property value and the product id, so property "p" with id "42"
        // gives "p_42", and a null property gives "_42".
        val tid = "${product.property?.value.orEmpty()}_${product.id}"
        TrackEventPattern.YahooHotSellDisplayed
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(tid)
            .withTargetName(product)
            .withProperty(product)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .send()
    }

    fun logHotItemClicked(conditionData: MNCPartnerSearchConditionData, product: MNCProduct) {
        // Built the same way as the displayed event, so display and click events for one product
        // share a target id.
        val tid = "${product.property?.value.orEmpty()}_${product.id}"
        // Unlike the displayed event, the click also carries the price, the URL and the link
        // position from indexOfProducts.
        TrackEventPattern.YahooHotSellClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(tid)
            .withTargetName(product)
            .withPrice(product)
            .withProperty(product)
            .withUrl(product)
            .withLinkPosition(product.indexOfProducts)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .send()
    }

    fun logChartDdDisplayed(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCPriceCompareProduct,
    ) {
        // A null productGroupId is sent as the literal "na", so this event never sends a null
        // target id.
        TrackEventPattern.RankingDisplayed
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product.productGroupId ?: "na")
            .withTargetName(product)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .send()
    }

    fun logChartDdClicked(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCPriceCompareProduct,
    ) {
        // Uses the same "na" fallback as the ranking display event, so a product's display and
        // click events share a target id.
        TrackEventPattern.RankingClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product.productGroupId ?: "na")
            .withTargetName(product)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .send()
    }

    fun logSimilarCountClicked(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCPriceCompareProduct,
    ) {
        TrackEventPattern.SimilarClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product)
            .withTargetName(product)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .send()
    }

    /**
     * Built from TrackEventName rather than TrackEventPattern. It formats the price bounds the way
     * the filter tracker's click event does, but it sends no keywords or sellers.
     */
    fun logPriceRangeClicked(conditionData: MNCPartnerSearchConditionData) {
        val filterSet = conditionData.filterSet
        val priceRange = filterSet.getPriceRange()
        TrackEventName.PriceCompareFilterPriceRangeClicked.createEvent(
            trackingParams,
            conditionData.toSearchConditionData(),
        ).withMaxPrice(priceRange?.maxPrice?.toString().orEmpty())
            .withMinPrice(priceRange?.minPrice?.toString().orEmpty())
            .send()
    }
}
