/*
 * Holds a promotion total and list, made directly or through a Builder DSL whose state becomes the
 * result at build.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCPromotionResult(
    val total: Int = 0,
    val promotions: List<MNCPromotion> = listOf()
) : Parcelable {

    companion object {

        /**
         * Runs init on a fresh Builder, so unset fields stay 0 and empty.
         */
        fun buildPromotionResult(init: Builder.() -> Unit): MNCPromotionResult {
            return Builder().apply { init() }.build()
        }
    }

    class Builder {
        var total = 0
        val promotions = ArrayList<MNCPromotion>()

        fun build(): MNCPromotionResult {
            return MNCPromotionResult(total, promotions)
        }

        /**
         * Replaces rather than appends; a null list leaves promotions empty.
         */
        fun setPromotions(products: List<MNCPromotion>?): Builder {
            promotions.clear()
            promotions.addAll(products.orEmpty())
            return this
        }

        fun setTotal(total: Int): Builder {
            this.total = total
            return this
        }
    }
}
