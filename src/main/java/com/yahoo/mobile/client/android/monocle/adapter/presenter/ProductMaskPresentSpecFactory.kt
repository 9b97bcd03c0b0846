/*
 * Chooses the mask text for a product, first by the app property fixed at construction and then by
 * the product's kind and status. Sas and Auction each have a nested factory, and Sas splits
 * further into shopping and store products. Every path returns a spec, and a null text means no
 * mask. Texts are looked up from string resources when the spec is created, so one status can map
 * to different texts in different branches.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping

/**
 * Creates [ProductMaskPresentSpec] objects
 */
class ProductMaskPresentSpecFactory(private val property: MNCAppProperty) {

    fun create(product: MNCProduct): ProductMaskPresentSpec {
        // Any property other than Sas or Auction gets an empty spec, so ProductMaskPresenter hides
        // the mask.
        return when (property) {
            MNCAppProperty.Sas -> {
                SasSpecFactory(product).create()
            }
            MNCAppProperty.Auction -> {
                AuctionSpecFactory(product).create()
            }
            else -> {
                // no mask for other properties
                ProductMaskPresentSpec()
            }
        }
    }

    class AuctionSpecFactory(private val product: MNCProduct) {
        fun create(): ProductMaskPresentSpec {
            // Auction masks only products that are out of stock; every other status, including
            // Discontinued, shows no mask.
            return when (product.productStatus) {
                MNCProductStatus.OnlineNoStock -> {
                    val maskText = string(R.string.ymnc_product_status_nostock)
                    ProductMaskPresentSpec(text = maskText)
                }
                else -> ProductMaskPresentSpec()
            }
        }
    }

    class SasSpecFactory(private val product: MNCProduct) {
        fun create(): ProductMaskPresentSpec {
            // isShopping is tested before isSas, so a product for which both hold takes the
            // shopping branch.
            return when {
                product.isShopping -> buildShoppingProduct()
                product.isSas -> StoreSpecFactory(product).create()
                else -> ProductMaskPresentSpec()
            }
        }

        private fun buildShoppingProduct(): ProductMaskPresentSpec {
            // For shopping products, out of stock gets the replenishment text, while Discontinued
            // reuses the no-stock text.
            return when (product.productStatus) {
                MNCProductStatus.OnlineNoStock -> {
                    val maskText = string(R.string.ymnc_product_status_replenishment)
                    ProductMaskPresentSpec(text = maskText)
                }
                MNCProductStatus.Discontinued -> {
                    val maskText = string(R.string.ymnc_product_status_nostock)
                    ProductMaskPresentSpec(text = maskText)
                }
                else -> ProductMaskPresentSpec()
            }
        }
    }

    class StoreSpecFactory(private val product: MNCProduct) {
        fun create(): ProductMaskPresentSpec {
            // Unlike the shopping branch, any status other than Online or OnlineNoStock, such as
            // Discontinued, gets the no-online text.
            return when (product.productStatus) {
                MNCProductStatus.OnlineNoStock -> {
                    val maskText = string(R.string.ymnc_product_status_nostock)
                    ProductMaskPresentSpec(text = maskText)
                }
                MNCProductStatus.Online -> ProductMaskPresentSpec()
                else -> {
                    val maskText = string(R.string.ymnc_product_status_noonline)
                    ProductMaskPresentSpec(text = maskText)
                }
            }
        }
    }

}
