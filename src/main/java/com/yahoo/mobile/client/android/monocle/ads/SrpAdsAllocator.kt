/*
 * Turns one search result into a list that mixes products with native ad cards, plus a count of
 * the ads placed among them. getProductsWithAds drives the flow: createNativeAds builds one queue
 * per ad kind and combines them in an SrpAdsQueue that is polled a fixed number of times. Products
 * matched by an ad's filterProductId are then removed, the ads are inserted at their positions,
 * and full-span cards are moved to the start of a row. Each factory returns EmptyAdsQueue when the
 * app property or search conditions rule its kind out. The constructor's session owns the distinct
 * sets handed to the queues and lasts across calls until clearAllocationHistory resets it.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.NativeAd
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.util.Collections

/**
 * This class is dedicated to allocate ads to it's corresponding positions.
 * @param property Indicate which app is used.
 * @param adsInterval Indicate interval between each ad. If interval is 10, it means there is 1 ad every 10 products.
 * @param adsMinDistance Indicate there should be how many cards between two ads.
 * @param session Contains the history about which dynamic ads has been allocated.
 *
 */
class SrpAdsAllocator @JvmOverloads internal constructor(
    private val property: MNCAppProperty,
    private val adsInterval: Int = 10,
    private val adsMinDistance: Int = 3,
    private val session: SrpAdsQueue.Session = SrpAdsQueue.Session()
) {

    /**
     * Resets the shared session, so ads that the distinct queues held back as already allocated
     * can be picked again on later searches.
     */
    fun clearAllocationHistory() {
        session.clear()
    }

    @VisibleForTesting
    fun createNativeAds(
        conditionData: MNCSearchConditionData,
        products: List<MNCProduct>,
        searchResult: MNCSearchResult
    ): List<Any> {
        val intentQueue = AdsQueueForIntentDd(conditionData)
        val campaignQueue = createQueueOfCampaignDd(
            session.distinctCampaignDds,
            conditionData,
            products,
            searchResult
        )
        // Primary and basic promotions use the same factory but different type filters and
        // different session sets, so their allocation history is kept apart.
        val primaryPromotionQueue = createQueueOfPromotionDd(
            session.distinctPrimaryPromotionDds,
            property,
            conditionData,
            products,
            searchResult,
            listOf(
                MNCPromotionType.Cross,
                MNCPromotionType.None
            )
        )
        val promotionQueue = createQueueOfPromotionDd(
            session.distinctPromotionDds,
            property,
            conditionData,
            products,
            searchResult,
            listOf(
                MNCPromotionType.Basic
            )
        )
        val sasStorePromotionQueue = createQueueOfSasStorePromotionDd(
            session.distinctSasStorePromotionDds,
            property,
            conditionData,
            searchResult
        )
        val eventQueue = createQueueOfEventDd(
            session.distinctEventDds,
            products,
            searchResult
        )
        val relatedStoreQueue = createQueueOfRelatedStoreDd(
            session.distinctRelatedStoreDds,
            conditionData,
            products,
            searchResult
        )
        val keywordQueue = createQueueOfKeywordDd(
            conditionData,
            searchResult
        )
        val couponQueue = createQueueOfCouponDd(
            session.distinctCouponDds,
            conditionData,
            products
        )
        val attributeQueue = createQueueOfAttributeDd(
            conditionData,
            searchResult
        )
        val productCompareQueue = createQueueOfProductCompareDd(
            property,
            conditionData,
            searchResult
        )
        val giftWithPurchaseQueue = createQueueOfGiftWithPurchaseDd(
            session.distinctGiftWithPurchaseDds,
            property,
            conditionData,
            searchResult
        )

        // Every queue gets the same session, so the history of allocated ads stays in one place
        // even though each queue reads only its own set.
        val srpAdsQueue = SrpAdsQueue(
            session = session,
            intentDds = intentQueue,
            productCompareDds = productCompareQueue,
            primaryPromotionDds = primaryPromotionQueue,
            sasStorePromotionDds = sasStorePromotionQueue,
            promotionDds = promotionQueue,
            campaignDds = campaignQueue,
            relatedStoreDds = relatedStoreQueue,
            keywordDds = keywordQueue,
            couponDds = couponQueue,
            attributeDds = attributeQueue,
            eventDds = eventQueue,
            giftWithPurchaseDds = giftWithPurchaseQueue
        )
        // Create how many native ads
        val output = mutableListOf<Any>()
        // Integer division sets the number of polls: a limit of 30 with an interval of 10 gives 3,
        // and a limit of 9 gives 0, so no ads. A poll that returns null is skipped, so the output
        // can hold fewer ads than this count.
        val adAllocationCount = conditionData.limit / adsInterval
        for (i in 0 until adAllocationCount) {
            val nativeAds = srpAdsQueue.poll()
            nativeAds?.let {
                output.add(it)
            }
        }
        return output
    }

    @VisibleForTesting
    fun createQueueOfAttributeDd(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult
    ): AdsQueue {
        // Attribute ads appear only on a plain category listing: no keyword, no attribute filters,
        // no campaign, and no ndd group id or barcode.
        val isIndependentPage = conditionData.hasKeyword || conditionData.filterSet.attributes.isNotEmpty() || conditionData.campaign != null
        val isHideCategorySearch = !conditionData.nddGroupId.isNullOrEmpty() || !conditionData.barCode.isNullOrEmpty()
        return if (!isIndependentPage && !isHideCategorySearch) {
            AdsQueueForAttributeDd(searchResult)
        } else {
            EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfCampaignDd(
        session: DistinctAdsQueue.Session,
        conditionData: MNCSearchConditionData,
        products: List<MNCProduct>,
        searchResult: MNCSearchResult
    ): AdsQueue {
        return when {
            // A search that is already inside a campaign gets no campaign ads.
            conditionData.campaign == null -> AdsQueueForCampaignDd(
                session = session,
                products = products,
                searchResult = searchResult
            )
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfCouponDd(
        session: DistinctAdsQueue.Session,
        conditionData: MNCSearchConditionData,
        products: List<MNCProduct>
    ): AdsQueue {

        return when (property) {
            // Coupon ads need the Auction property, the config flag turned on, and a search that
            // is not scoped to a store or seller; every other case gets an empty queue.
            MNCAppProperty.Auction -> when {
                MNCConfigManager.isEnableCouponDd &&
                    !conditionData.isInStoreOrSeller -> {
                    AdsQueueForCouponDd(
                        session = session,
                        products = products
                    )
                }
                else -> EmptyAdsQueue
            }
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfEventDd(
        session: DistinctAdsQueue.Session,
        products: List<MNCProduct>,
        searchResult: MNCSearchResult
    ): AdsQueue {
        // Event ads are built for every property and condition, with no gate.
        return AdsQueueForEventDd(
            session = session,
            products = products,
            searchResult = searchResult
        )
    }

    @VisibleForTesting
    fun createQueueOfGiftWithPurchaseDd(
        session: DistinctAdsQueue.Session,
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult
    ): AdsQueue {
        // The UI spec switch is checked first, so it turns the queue off even for Auction.
        if (!conditionData.uiSpec.showGiftWithPurchaseDd) {
            return EmptyAdsQueue
        }
        return when (property) {
            MNCAppProperty.Auction -> AdsQueueForGiftWithPurchaseDd(
                session = session,
                searchResult = searchResult
            )
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfKeywordDd(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult
    ): AdsQueue {
        return when {
            // Keyword ads need a keyword and no campaign, ndd group id or barcode, which are the
            // same exclusions the attribute queue uses.
            conditionData.hasKeyword &&
                conditionData.campaign == null &&
                conditionData.nddGroupId.isNullOrEmpty() &&
                conditionData.barCode.isNullOrEmpty() -> AdsQueueForKeywordDd(
                searchResult = searchResult
            )
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfProductCompareDd(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult
    ): AdsQueue {
        // Product-compare ads exist only for Sas keyword searches.
        return if (property == MNCAppProperty.Sas && conditionData.hasKeyword) {
            AdsQueueForProductCompareDd(searchResult = searchResult)
        } else {
            EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfPromotionDd(
        session: DistinctAdsQueue.Session,
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        products: List<MNCProduct>,
        searchResult: MNCSearchResult,
        filterPromotionTypes: List<MNCPromotionType> = emptyList()
    ): AdsQueue {
        // A missing category counts as level 0. So a Sas search at level 0, or one with no
        // category, still gets promotions, and only Sas searches with a category deeper than level
        // 0 get none.
        val categoryLevel = conditionData.category?.level ?: 0
        return if (property == MNCAppProperty.Sas && conditionData.hasCategory && categoryLevel > 0) {
            EmptyAdsQueue
        } else {
            AdsQueueForPromotionDd(
                session = session,
                property = property,
                products = products,
                searchResult = searchResult,
                filterPromotionTypes = filterPromotionTypes
            )
        }
    }

    @VisibleForTesting
    fun createQueueOfRelatedStoreDd(
        session: DistinctAdsQueue.Session,
        conditionData: MNCSearchConditionData,
        products: List<MNCProduct>,
        searchResult: MNCSearchResult
    ): AdsQueue {
        return when (property) {
            // Auction always gets related-store ads with isSocialPack set to true. Sas gets them
            // with false, and only outside a store or seller scope.
            MNCAppProperty.Auction -> AdsQueueForRelatedStoreDd(
                session = session,
                products = products,
                searchResult = searchResult,
                isSocialPack = true
            )
            MNCAppProperty.Sas -> when {
                !conditionData.isInStoreOrSeller -> AdsQueueForRelatedStoreDd(
                    session = session,
                    products = products,
                    searchResult = searchResult,
                    isSocialPack = false
                )
                else -> EmptyAdsQueue
            }
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfSasStorePromotionDd(
        session: DistinctAdsQueue.Session,
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult
    ): AdsQueue {
        // Uses the same category-depth gate as createQueueOfPromotionDd.
        val categoryLevel = conditionData.category?.level ?: 0
        return if (property == MNCAppProperty.Sas && conditionData.hasCategory && categoryLevel > 0) {
            EmptyAdsQueue
        } else {
            AdsQueueForSasStorePromotionDd(
                session = session,
                searchResult = searchResult
            )
        }
    }

    /**
     * If there is only 1 card in a line in RecyclerView, the layout would be odd.
     * This function is created for adjusting card order.
     */
    @VisibleForTesting
    fun fillCardGap(src: List<Any>): List<Any> {

        // Treats rows as pairs of cards, so an odd 0-based index is the right-hand card of a row.
        fun isCurrentCardSecond(currentIndex: Int) = currentIndex % 2 == 1

        val result = src.toMutableList()
        // Swapping in place means each later index sees the reordered list. For [A, Ad, B] with Ad
        // full-span, the swap gives [Ad, A, B].
        for (index in 0 until result.size) {
            // Anything that is not a NativeAd counts as a normal-width card.
            val isLargerSpan = (result[index] as? NativeAd)?.isFullSpan ?: false
            // Index is not first one, and be second card in a row
            if (isLargerSpan && index > 0 && isCurrentCardSecond(index)) {
                // Swap the position with previous card
                Collections.swap(result, index - 1, index)
            }
        }
        return result
    }

    @VisibleForTesting
    fun filterProductsByNativeAds(
        products: List<MNCProduct>,
        nativeAds: List<Any>
    ): List<MNCProduct> {
        // Collects the product ids that ads refer to. Ads without a filterProductId add nothing.
        val adsProductsId = nativeAds.mapNotNull {
            (it as? NativeAd)?.filterProductId
        }
        // Drops every product whose id appears in that list, so the result can be shorter than the
        // input.
        return products.filterNot { adsProductsId.contains(it.id) }
    }

    fun getProductsWithAds(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult): Pair<List<Any>, Int> {
        val products = searchResult.products
        // With no products, no ads are built either, and the count is 0.
        if (products.isEmpty()) {
            return Pair(emptyList(), 0)
        }

        val nativeAds = createNativeAds(conditionData, products, searchResult)
        val pureProducts = filterProductsByNativeAds(products, nativeAds)

        // Mix native ads with products base on interval and min distance.
        val mixedProductAndAds = mixProductWithNativeAds(pureProducts, nativeAds)

        // Fill card gap for full span card
        val productsWithAds = fillCardGap(mixedProductAndAds)

        // Number of ads placed among the products
        val sameItemCount: Int = productsWithAds.size - pureProducts.size
        // The count comes from the list sizes, so it holds only the items that
        // mixProductWithNativeAds and fillCardGap actually produced beyond the filtered products.
        return Pair(productsWithAds, sameItemCount)
    }

    /**
     * This function mixes products and native ads.
     * Each ad has its own position. If there is an ad at index 3, it will be inserted before index 3.
     */
    @VisibleForTesting
    fun mixProductWithNativeAds(products: List<MNCProduct>, nativeAds: List<Any>): List<Any> {
        val showingList = mutableListOf<Any>()
        // If product count is smaller than interval+minDistance, the distance between products and ads will be insufficient.
        val minInterval = adsInterval + adsMinDistance
        // With the defaults, 10 + 3 = 13. A list of 12 products gets no inline ads, and every ad
        // is appended after the products.
        if (products.size < minInterval) {
            // If there is not enough product for setting ads among those products.
            showingList.addAll(products)
            showingList.addAll(nativeAds)
        } else {
            val adAndItsPosition = mutableMapOf<Int, Any>()
            // An ad's position comes from its intent ad position, then its product suggestion
            // position, and otherwise from its order. With interval 10, ads 0, 1 and 2 map to
            // positions 10, 20 and 30.
            nativeAds.forEachIndexed { index, ads ->
                val position = (ads as? MNCProduct)?.intentNativeAds?.position
                    ?: (ads as? MNCProduct)?.productSuggestion?.position
                    ?: (index + 1) * adsInterval
                // A later ad with the same position replaces the earlier one in the map.
                adAndItsPosition[position] = ads
            }
            products.forEachIndexed { index, product ->
                if (index in adAndItsPosition.keys) {
                    // Removing the entry leaves only the unplaced ads in the map for the final
                    // append.
                    val ad = adAndItsPosition.remove(index)
                    ad?.let {
                        // remove ad from map and add to first
                        showingList.add(index, it)
                    }
                }
                showingList.add(product)
            }
            // Append the ads whose positions were not reached
            showingList.addAll(adAndItsPosition.values)
        }
        return showingList
    }
}
