/*
 * Builds a queue of coupon ads from a product list. It groups products and images by each event's
 * group id, then adds one "coupon_dd" product for each coupon event that passes
 * shouldDisplayCouponDd, with events whose groups have more products placed first. Both maps must
 * be filled before that filter runs, because it reads them. The group id that onAppendExcludeIds
 * adds is the same key that shouldDisplayCouponDd passes to hasAllocated.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Event(Coupon) DD queue
 */
class AdsQueueForCouponDd(
    session: DistinctAdsQueue.Session,
    products: List<MNCProduct>,
    maxImagesPerProduct: Int = 2
) : DistinctAdsQueue(session) {

    /**
     * Keyed by group id, so when several events share a group id, the last one seen is kept.
     */
    private val eventMap = mutableMapOf<String, MNCEvent>()
    private val groupIdToProductsMap = mutableMapOf<String, MutableList<MNCProduct>>()
    private val groupIdToImagesMap = mutableMapOf<String, List<MNCImageDimensions>>()

    init {
        for (product in products) {
            for (event in product.events) {
                // A product is added once for each of its events, so a product carrying two events
                // of one group counts twice.
                groupIdToProductsMap.getOrPut(event.groupId) { mutableListOf() }.add(product)
                eventMap[event.groupId] = event
            }
        }

        for ((groupId, products) in groupIdToProductsMap) {
            // Images are flattened in product order, taking getImages(maxImagesPerProduct) from
            // each product in the group.
            groupIdToImagesMap[groupId] =
                products.flatMap { it.getImages(maxImagesPerProduct) }
        }

        // The sort is stable, so equal counts keep the map's insertion order; for example, a group
        // with 3 products comes before one with 1.
        eventMap.values
            .asSequence()
            .filter {
                shouldDisplayCouponDd(it)
            }
            .sortedByDescending { event ->
                createDisplayPriority(event)
            }
            .forEach {
                // The filter already requires images, so this skip only happens if the map has no
                // entry.
                val images = groupIdToImagesMap[it.groupId] ?: return@forEach
                plusAssign(MNCProduct.buildProduct {
                    setId("coupon_dd")
                    setEvents(listOf(it))
                    setImages(images)
                })
            }
    }

    @VisibleForTesting
    fun createDisplayPriority(event: MNCEvent): Int {
        // Unknown group ids get priority 0.
        return groupIdToProductsMap[event.groupId]?.size ?: 0
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        val product = adsHolder as MNCProduct
        // A product with no events adds nothing.
        product.events.firstOrNull()?.groupId?.let {
            excludeIds.add(it)
        }
    }

    @VisibleForTesting
    fun shouldDisplayCouponDd(event: MNCEvent): Boolean {
        val groupId = event.groupId
        // Cheap checks come first, and the map lookups come last.
        if (hasAllocated(groupId)) return false

        // coupon以外のeventは出さない
        if (!event.isCoupon) return false

        if (event.url.isEmpty()) return false

        if (event.shortDescription.isEmpty()) return false

        // 紐づいたproductが一つも無い場合は出さない
        val products = groupIdToProductsMap[groupId] ?: return false
        if (products.isEmpty()) return false

        // 紐づき画像なしは出さない
        val images = groupIdToImagesMap[groupId] ?: return false
        if (images.isEmpty()) return false

        return true
    }
}
