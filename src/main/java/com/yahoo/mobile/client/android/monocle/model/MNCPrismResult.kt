package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents the result we get from monocle
 */
@Parcelize
data class MNCPrismResult(
    val req: String? = null,
    val imageStatus: Int = 0,
    val ccode: String? = null,
    val hitCount: Int = 0,
    val products: List<MNCProduct> = emptyList()
) : Parcelable {

    /**
     * MNCPrismResult Builder class to support Builder Convention
     */
    class Builder {
        var req: String? = null
        var imageStatus: Int = 0
        var ccode: String? = null
        var hitCount: Int = 0
        /**
         * Products keep their given order; setProducts replaces rather than appends.
         */
        val products = mutableListOf<MNCProduct>()

        fun setReq(req: String?): Builder {
            this.req = req
            return this
        }

        fun setImageStatus(status: Int): Builder {
            imageStatus = status
            return this
        }

        fun setCcode(ccode: String?): Builder {
            this.ccode = ccode
            return this
        }

        fun setHitCount(hitCount: Int): Builder {
            this.hitCount = hitCount
            return this
        }

        /**
         * Copies the elements in, so later changes to the caller's list do not reach this builder.
         */
        fun setProducts(products: List<MNCProduct>): Builder {
            this.products.clear()
            this.products.addAll(products)
            return this
        }

        fun build(): MNCPrismResult {
            // Unset fields fall back to the same defaults as the constructor: null strings, zero
            // counts and no products. The product list is copied, so later changes to this
            // builder do not alter results already built.
            return MNCPrismResult(req, imageStatus, ccode, hitCount, products.toList())
        }
    }

    companion object {
        /**
         * Builds an MNCPrismResult by applying the given block to a new Builder
         */
        fun buildPrismResult(init: Builder.() -> Unit): MNCPrismResult {
            // A fresh builder per call, so state never leaks between results.
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}
