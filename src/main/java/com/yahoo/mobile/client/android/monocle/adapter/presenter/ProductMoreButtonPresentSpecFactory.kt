/*
 * Builds the spec for a product's more button, which offers finding similar items, and only the
 * Sas property can produce one. The nested factories are inner classes so they can read the outer
 * text colour, which goes into every spec that has an action. A spec with a null action means no
 * button, and ProductMoreButtonPresenter then hides it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping

/**
 * Creates [ProductMoreButtonPresentSpec] objects
 */
class ProductMoreButtonPresentSpecFactory(
    private val property: MNCAppProperty,
    @ColorInt private val textColor: Int) {

    fun create(product: MNCProduct): ProductMoreButtonPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> {
                SasSpecFactory(product).create()
            }
            else -> {
                // no more button for other properties
                ProductMoreButtonPresentSpec()
            }
        }
    }

    inner class SasSpecFactory(private val product: MNCProduct) {
        fun create(): ProductMoreButtonPresentSpec {
            // A Sas-property product that is neither a shopping nor a store product makes create
            // throw instead of returning an empty spec.
            return when {
                product.isShopping -> buildShoppingProduct()
                product.isSas -> StoreSpecFactory(product).create()
                else -> throw IllegalStateException("Unsupported property ${product.property}")
            }
        }

        private fun buildShoppingProduct(): ProductMoreButtonPresentSpec {
            // Shopping products get the Similar action only when discontinued, so out-of-stock
            // shopping items get no button.
            val action =  when (product.productStatus) {
                MNCProductStatus.Discontinued -> MNCMoreButtonAction.Similar
                else -> null
            }
            // The let block runs only for a non-null action; otherwise the empty spec is returned.
            return action?.let {
                val buttonText = string(R.string.ymnc_find_item_similar)
                ProductMoreButtonPresentSpec(text = buttonText, textColor = textColor, product = product, action = it)
            } ?: ProductMoreButtonPresentSpec()
        }
    }

    inner class StoreSpecFactory(private val product: MNCProduct) {
        fun create(): ProductMoreButtonPresentSpec {
            // Store products get the Similar action for every status except Online, so an
            // out-of-stock store item does show the button.
            val action =  when (product.productStatus) {
                MNCProductStatus.Online -> null
                else -> MNCMoreButtonAction.Similar
            }
            return action?.let {
                val buttonText = string(R.string.ymnc_find_item_similar)
                ProductMoreButtonPresentSpec(text = buttonText, textColor = textColor, product = product, action = it)
            } ?: ProductMoreButtonPresentSpec()
        }
    }

}
