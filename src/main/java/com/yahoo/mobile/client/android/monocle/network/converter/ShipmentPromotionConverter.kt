/*
 * Attaches to each product the shipment promotions whose conditions contain at least one of that
 * product's options, returning new product copies in the same order.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCShipmentPromotion

class ShipmentPromotionConverter {

    fun convertProducts(
        products : List<MNCProduct>,
        shipmentPromotions : List<MNCShipmentPromotion>
    ) : List<MNCProduct> {
        // With no promotions, the input list itself is returned, so each product keeps its current
        // promotions.
        if (shipmentPromotions.isEmpty()) return products

        return products.mapTo(ArrayList(products.size)) { product ->
            var promotions : MutableList<MNCShipmentPromotion> = mutableListOf()
            shipmentPromotions.forEach { promotion ->
                if (promotion.getConditions().isNotEmpty() &&
                    product.options.any { it in promotion.getConditions() }) {
                    promotions += promotion
                }
            }
            product.copy(shipmentPromotions = promotions)
        }
    }
}
