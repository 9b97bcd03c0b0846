/*
 * Describes how a campaign discounts, as a parcelable rule of type Fixed or Percentage with its
 * amounts, which MNCCampaign.discountMessage reads. The internal Builder, reached through
 * buildCampaignDiscountRule, collects values and requires a type at build.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCCampaignDiscountRule(
    val type: Type,
    val percentage: Float = 0F,
    val fixed: Float = 0F
) : Parcelable {

    enum class Type (internal val value: String) {
        Fixed("FIXED_BASED"),
        Percentage("PERCENTAGE_BASED");

        companion object {
            /**
             * Matches by the wire string, so "FIXED_BASED" gives Fixed, while null or an unknown
             * string gives null.
             */
            @Suppress("unused")
            fun fromValue(value: String?): Type? = values().firstOrNull { it.value == value }
        }
    }

    internal companion object {
        inline fun buildCampaignDiscountRule(init: Builder.() -> Unit): MNCCampaignDiscountRule = MNCCampaignDiscountRule.Builder().apply(init).build()
    }

    internal class Builder {
        private var type: Type? = null
        private var percentage: Float = 0F
        private var fixed: Float = 0F

        fun setType(type: Type): Builder = apply { this.type = type }
        fun setPercentage(percentage: Float): Builder = apply { this.percentage = percentage }
        fun setFixed(fixed: Float): Builder = apply { this.fixed = fixed }

        /**
         * Without setType, build throws IllegalStateException; amounts that were never set stay
         * 0F.
         */
        fun build() = MNCCampaignDiscountRule(
            type = checkNotNull(type, { "type is missing" }),
            percentage = percentage,
            fixed = fixed
        )
    }
}
