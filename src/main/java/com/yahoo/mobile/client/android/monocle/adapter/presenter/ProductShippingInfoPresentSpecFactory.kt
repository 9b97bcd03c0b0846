/*
 * Chooses the shipping-fee line shown for a product and wraps it in a spec. Only the Sas property
 * gets real text. Its nested factory splits products into shopping and Sas kinds, reading delivery
 * types for the first and the shipping fee type and amount for the second. Every unmatched case
 * returns a spec built with no arguments.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDeliveryType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping

class ProductShippingInfoPresentSpecFactory(
    private val property: MNCAppProperty
) {

    fun create(product: MNCProduct): ProductShippingInfoPresentSpec {
        // Any property other than Sas gets the argument-free spec, whatever the product holds.
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            else -> ProductShippingInfoPresentSpec()
        }
    }

    class SasSpecFactory(
        private val product: MNCProduct,
    ) {

        fun create(): ProductShippingInfoPresentSpec {
            // isShopping is tested first, so a product for which both checks hold takes the
            // shopping path.
            return when {
                product.isShopping -> buildFromShoppingProducts()
                product.isSas -> buildFromSasProducts()
                else -> ProductShippingInfoPresentSpec()
            }
        }

        private fun buildFromShoppingProducts(): ProductShippingInfoPresentSpec {
            return when {
                // Branch order sets priority: a product offering both Home and Store delivery gets
                // the free-shipping text, not the store one.
                product.hasDeliveryType(MNCDeliveryType.Home) -> ProductShippingInfoPresentSpec(
                    string(R.string.ymnc_shipping_fee_free)
                )
                product.hasDeliveryType(MNCDeliveryType.Store) -> ProductShippingInfoPresentSpec(
                    string(R.string.ymnc_shipping_fee_by_store)
                )
                product.hasDeliveryType(MNCDeliveryType.Fast) -> ProductShippingInfoPresentSpec(
                    string(R.string.ymnc_shipping_fee_by_fast)
                )
                else -> ProductShippingInfoPresentSpec()
            }
        }

        private fun buildFromSasProducts(): ProductShippingInfoPresentSpec {
            // A null shippingInfo leaves feeType null, which matches no branch and yields the
            // argument-free spec.
            val feeType = product.shippingInfo?.feeType
            val fee = product.shippingInfo?.fee
            return when {
                // feeType is matched as an exact, case-sensitive string, and fee or its fields may
                // be null when handed to the format.
                feeType == "Fixed" -> ProductShippingInfoPresentSpec(
                    string(R.string.ymnc_shipping_fee_fixed, fee?.amount)
                )
                feeType == "Free" -> ProductShippingInfoPresentSpec(
                    string(R.string.ymnc_shipping_fee_free)
                )
                feeType == "PriceLine" -> ProductShippingInfoPresentSpec(
                    string(R.string.ymnc_shipping_fee_price_line, fee?.amount, fee?.condition)
                )
                else -> ProductShippingInfoPresentSpec()
            }
        }
    }
}
