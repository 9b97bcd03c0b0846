/*
 * Describes a gift offered with a purchase as a parcelable value, assembled through a Builder.
 * buildGiftWithPurchase runs a configuring lambda on a fresh Builder and then calls build. Build
 * throws IllegalStateException when name or seller was never set. isValid is a separate check that
 * callers make on the built value.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCGiftWithPurchase internal constructor(
    val name: String,
    val seller: MNCSeller,
    val subtitle: String? = null,
    val productImageUrls: List<String> = emptyList(),
    val hasAdultProducts: Boolean = false
) : Parcelable {
    /**
     * True only with a non-empty name and at least one image URL; a built instance with an empty
     * name or no images still exists but reports false.
     */
    fun isValid(): Boolean = name.isNotEmpty() && productImageUrls.isNotEmpty()

    @StabilityInferred(parameters = 0)
    class Builder internal constructor() {
        private var name: String? = null

        private var seller: MNCSeller? = null

        private var subtitle: String? = null

        private val productImageUrls: MutableList<String> = mutableListOf()

        private var hasAdultProducts: Boolean = false

        fun setName(name: String) = apply { this.name = name }

        fun setSeller(seller: MNCSeller) = apply { this.seller = seller }

        fun setSubtitle(subtitle: String?) = apply { this.subtitle = subtitle }

        fun setProductImageUrls(productImageUrls: List<String>) = apply {
            // Clearing first makes each call replace the list rather than append; for example,
            // setting [a, b] then [c] leaves [c].
            this.productImageUrls.clear()
            this.productImageUrls.addAll(productImageUrls)
        }

        fun setHasAdultProducts(hasAdultProducts: Boolean) =
            apply { this.hasAdultProducts = hasAdultProducts }

        fun build(): MNCGiftWithPurchase = MNCGiftWithPurchase(
            name = checkNotNull(name) { "name is missing" },
            seller = checkNotNull(seller) { "seller is missing" },
            subtitle = subtitle,
            productImageUrls = productImageUrls,
            hasAdultProducts = hasAdultProducts
        )
    }

    companion object {
        fun buildGiftWithPurchase(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}
