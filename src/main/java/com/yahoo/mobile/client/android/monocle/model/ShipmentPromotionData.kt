/*
 * Holds shipment promotions alongside shipment promotion filters; both lists are required and
 * non-null.
 */
package com.yahoo.mobile.client.android.monocle.model

data class ShipmentPromotionData(
    val promotions: List<MNCShipmentPromotion>,
    val filters: List<MNCShipmentPromotionFilter>
)
