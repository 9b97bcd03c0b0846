/*
 * Fetches shipment promotions for the given app property by calling the API client directly.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty

internal suspend fun deferredShipmentPromotionResult(property: MNCAppProperty) =
    MonocleApiClient.getShipmentPromotions(property)
