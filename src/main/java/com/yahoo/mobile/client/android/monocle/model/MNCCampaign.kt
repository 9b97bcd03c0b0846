/*
 * Holds a parcelable campaign record and derives a display discount label from its optional
 * discount rule. Instances come from the data-class constructor or from the internal Builder,
 * reached through buildCampaign. The init block sets fields on the Builder, and build then copies
 * them in. The Builder requires an id, and every other field falls back to empty or zero.
 * Percentage labels go through a string resource, and fixed ones go through StringUtils.getPrice.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlinx.parcelize.Parcelize
import java.text.DecimalFormat

@Parcelize
data class MNCCampaign(
    val id: String,
    val title: String? = null,
    val discountRule: MNCCampaignDiscountRule? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val count: Int = 0,
    val images: List<MNCImage> = emptyList(),
    val productImages: List<MNCImageDimensions> = emptyList()
) : Parcelable {

    /**
     * Empty when there is no rule, the type is not recognised, or the amount is out of range.
     * Fixed is used only when fixed > 0; Percentage only when percentage is above 0 and at most
     * 90. For example, 20 gives 0.8, formatted "0.8", label digits "8"; 15 gives "85".
     */
    val discountMessage: String
        get() = discountRule?.let {
            // The type is checked before the amount, so a Fixed rule that has a positive
            // percentage still yields an empty string.
            if (it.type == MNCCampaignDiscountRule.Type.Fixed && it.fixed > 0) {
                StringUtils.getPrice(it.fixed.toDouble())
            } else if (it.type == MNCCampaignDiscountRule.Type.Percentage && it.percentage > 0F && (0F..90F).contains(it.percentage)) {
                // The label shows the digits after the decimal point of the remaining price ratio
                R.string.ymnc_percent_off.string(DecimalFormat("0.##").format((100.0 - it.percentage) / 100.0).substringAfter("."))
            } else ""
        } ?: ""

    /**
     * Only a non-empty id counts here; title, times and images are not checked.
     */
    fun isValid(): Boolean = id.isNotEmpty()

    internal companion object {
        // Runs init against a fresh Builder and then calls build, so an init block that never sets
        // id throws IllegalStateException.
        inline fun buildCampaign(init: Builder.() -> Unit): MNCCampaign = MNCCampaign.Builder().apply(init).build()
    }

    internal class Builder {
        /**
         * id and title are public vars, so an init block can assign them directly as well as
         * through the setters.
         */
        var id: String? = null
        var title: String? = null
        private var discountRule: MNCCampaignDiscountRule? = null
        private var startTime: Long = 0
        private var endTime: Long = 0
        private var count: Int = 0
        private val images: MutableList<MNCImage> = mutableListOf()
        private val productImages: MutableList<MNCImageDimensions> = mutableListOf()

        fun setId(id: String): Builder = apply { this.id = id }
        fun setTitle(title: String): Builder = apply { this.title = title }
        fun setDiscountRule(discountRule: MNCCampaignDiscountRule): Builder = apply { this.discountRule = discountRule }
        fun setStartTime(startTime: Long): Builder = apply { this.startTime = startTime }
        fun setEndTime(endTime: Long): Builder = apply { this.endTime = endTime }
        fun setCount(count: Int): Builder = apply { this.count = count }
        /**
         * Replaces rather than appends: the list is cleared first, and null leaves it empty.
         */
        fun setImages(images: List<MNCImage>?): Builder = apply { this.images.clear(); this.images.addAll(images ?: emptyList()) }
        fun setProductImages(images: List<MNCImageDimensions>?): Builder = apply { this.productImages.clear(); this.productImages.addAll(images ?: emptyList()) }

        /**
         * checkNotNull throws IllegalStateException with "id is missing" when no id was set; an
         * empty id passes here but fails isValid.
         */
        fun build() = MNCCampaign(
            id = checkNotNull(id, { "id is missing" }),
            title = title,
            discountRule = discountRule,
            startTime = startTime,
            endTime = endTime,
            count = count,
            images = images,
            productImages = productImages
        )
    }
}
