/*
 * Sends analytics for the price-comparison filter: a screen view when the filter is first
 * displayed, and a click event describing the filter's current settings. Both events build their
 * search condition from the partner condition data through toSearchConditionData. The screen view
 * uses a fixed space id instead of trackingParams and is tagged with the active experiment bucket
 * name, which is looked up lazily. The click event uses trackingParams and carries the price
 * range, the excluded keywords and the seller list taken from the condition's filter set.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.tracking

import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class PriceCompareFilterTracker(
    private val trackingParams: MNCTrackingParams,
) {

    /**
     * Resolved on the first displayed log and cached for the tracker's lifetime, so a later bucket
     * change is not reflected; with no active bucket the name is empty.
     */
    private val bucketId by lazy { getActiveBucketName() }

    private var isScreenLogged = false

    /**
     * Only the first call per tracker instance sends, because isScreenLogged is never reset; later
     * calls return early even if conditionData differs.
     */
    fun logFilterDisplayed(conditionData: MNCPartnerSearchConditionData) {
        if (isScreenLogged) return
        isScreenLogged = true

        TrackEventName.PriceCompareFilterDisplayed
            .createScreenView(MNCSpaceId.PriceCompareFilter, conditionData.toSearchConditionData())
            .withBucket(bucketId)
            .send()
    }

    fun logFilterClicked(conditionData: MNCPartnerSearchConditionData) {
        // Sellers are the provider filters' values joined with commas, so values A and B give
        // "A,B" and no providers give an empty string.
        val filterSet = conditionData.filterSet
        // A null range or null bound is sent as an empty string, so min 100 with no max sends
        // minPrice "100" and maxPrice "".
        val priceRange = filterSet.getPriceRange()
        TrackEventName.PriceCompareFilterClicked.createEvent(
            trackingParams,
            conditionData.toSearchConditionData(),
        ).withMaxPrice(priceRange?.maxPrice?.toString().orEmpty())
            .withMinPrice(priceRange?.minPrice?.toString().orEmpty())
            .withExcludeKeywords(filterSet.getExcludeKeywords()?.value.orEmpty())
            .withSeller(filterSet.getProviders().joinToString(",", transform = ::filterValueText))
            .send()
    }

    companion object {
        private fun getActiveBucketName(): String = MNCConfigManager.getActiveBucket("emo_bucket")?.experimentName.orEmpty()

        /**
         * Supplies the text each provider filter contributes to the comma-joined seller list.
         */
        private fun filterValueText(filter: MNCUiFilter): CharSequence = filter.value
    }
}
