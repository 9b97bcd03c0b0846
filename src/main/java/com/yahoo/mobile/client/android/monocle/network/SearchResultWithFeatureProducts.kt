/*
 * Builds one search result from three fetches: ads, shipment promotions and the main search, each
 * awaited before the next starts, so they run in turn. Each fetch that throws is logged and
 * replaced by a fallback, so a partial result is still returned. When a restricted mask applies,
 * the filtered category is then flagged as adult or not. Last, promotions and ads are merged into
 * a copy of the main result.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.converter.ShipmentPromotionConverter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.searchResultWithFeatureProducts(
    conditionData: MNCSearchConditionData,
    property: MNCAppProperty
): MNCSearchResult {

    // A failed ad fetch leaves adResult null, so the final result carries no ads.
    val adResultDeferred: Deferred<MNCSearchResult?> = async { adResult(property, conditionData) }
    val adResult: MNCSearchResult? = try {
        adResultDeferred.await()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

    // On failure an empty MNCSearchResult stands in, and its promotion fields feed the conversion
    // below.
    val shipmentPromotionResult = try {
        async { shipmentPromotionResult(property) }.await()
    } catch (e: Throwable) {
        e.printStackTrace()
        MNCSearchResult()
    }

    val searchResult = try {
        async { searchResult(property, conditionData) }.await()
    } catch (e: Throwable) {
        e.printStackTrace()
        MNCSearchResult()
    }

    // handle adult mask
    val filteringCategory = conditionData.category?.id ?: ""
    // A null category gives an empty id and skips this block, as does a disabled restricted mask.
    if (filteringCategory.isNotEmpty() && conditionData.uiSpec.isRestrictedMaskEnabled) {
        val isAdultCategory = try {
            async { isAdultCategory(filteringCategory, property) }.await()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }

        // This mutates the entry inside searchResult before the copy below. Only the first entry
        // whose id matches is updated, in both categories and categoryInfo.
        searchResult.categories.firstOrNull { it.id == filteringCategory }?.apply {
            adult = isAdultCategory
        }
        searchResult.categoryInfo.firstOrNull { it.id == filteringCategory }?.apply {
            adult = isAdultCategory
        }
    }

    // Products are rewritten by the converter using whatever promotions were fetched. If that
    // fetch failed, the fallback's promotion fields are used.
    return searchResult.copy(
        products = ShipmentPromotionConverter().convertProducts(
            searchResult.products,
            shipmentPromotionResult.shipmentPromotions
        ),
        shipmentPromotions = shipmentPromotionResult.shipmentPromotions,
        shipmentPromotionFilters = shipmentPromotionResult.shipmentPromotionFilters,
        adResult = adResult
    )
}
