/*
 * Builds a queue of event ads. It maps each event id to the products that carry it and to all of
 * their images. Then it adds one "event_dd" product for each event in searchResult.events that
 * passes shouldDisplayEventDd, in the order the search result gives. Each added event is a copy
 * that carries the gathered images instead of its own.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

class AdsQueueForEventDd(
    session: DistinctAdsQueue.Session,
    products: List<MNCProduct>,
    searchResult: MNCSearchResult,
) : DistinctAdsQueue(session) {

    private val eventIdToProductsMap = mutableMapOf<String, MutableList<MNCProduct>>()
    private val eventIdToImagesMap = mutableMapOf<String, List<MNCImageDimensions>>()

    init {
        for (product in products) {
            for (event in product.events) {
                // A product with several events is listed under each of their ids.
                eventIdToProductsMap.getOrPut(event.id) { mutableListOf() }.add(product)
            }
        }

        // The key named groupId here holds an event id.
        for ((groupId, products) in eventIdToProductsMap) {
            eventIdToImagesMap[groupId] = products.flatMap { it.images }
        }

        searchResult.events.asSequence()
            // 発火条件
            .filter {
                shouldDisplayEventDd(it)
            }
            .forEach {
                // The filter already makes sure this entry exists and is non-empty.
                val images = eventIdToImagesMap[it.id] ?: return@forEach

                // imagesだけ詰め替えて追加
                val event = it.copy(images = images)
                plusAssign(MNCProduct.Builder()
                    .setId("event_dd")
                    .setEvents(listOf(event))
                    .build())
            }
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        val product = adsHolder as MNCProduct
        // Products built in init each carry exactly one event, whose id is added here.
        excludeIds.add(product.events.first().id)
    }

    @VisibleForTesting
    fun shouldDisplayEventDd(event: MNCEvent): Boolean {
        val eventId = event.id
        // An event with no linked product or image is skipped even if it appears in the search
        // result.
        if (hasAllocated(eventId)) return false

        // 紐づいたproductが一つも無い場合は出さない
        val products = eventIdToProductsMap[eventId] ?: return false
        if (products.isEmpty()) return false

        // 紐づき画像なしは出さない
        val images = eventIdToImagesMap[eventId] ?: return false
        if (images.isEmpty()) return false

        return true
    }
}
