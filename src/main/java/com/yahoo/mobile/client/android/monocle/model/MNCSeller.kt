/*
 * Holds a seller's store data as a Parcelable value and builds it through a mutable Builder.
 * Callers pass a configuring lambda to buildSeller, which applies it to a fresh Builder and then
 * calls build(). Top-level extensions turn the fields into display text and flags. Those flags
 * come from property combined with the storeTags strings.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSeller(
    val id: String,
    val name: String?,
    val logoUrl: String?,
    val url: String?,
    val ratingAvg: Float,
    val ratingCount: Int,
    val productCount: Int,
    val storeLikeCount: Int,
    val promotionTitle: String?,
    val textForAssistPosition: String?,
    val shippingSpeedInDay: Float?,
    val minShippingPrice: Int?,
    val activityInfoType: String?,
    val storeTags: List<String>,
    val level: Int?,
    val property: MNCProperty?,
    val productImageUrls: List<String>
) : Parcelable {

    // Falls back to the assist text when the name is empty.
    val storeName: String
        get() = if (name.isNullOrEmpty()) {
            // A null or empty name switches to the assist text. The elvis turns a null decode
            // result into "", so storeName is never null.
            StringUtils.decodeHtmlText(textForAssistPosition)
        } else {
            StringUtils.decodeHtmlText(name)
        } ?: ""

    val isSas: Boolean
        get() = property == MNCProperty.Sas

    val isShopping: Boolean
        get() = property == MNCProperty.Shopping

    companion object {
        /**
         * init runs on a new Builder before build(). If the lambda never sets id, build() throws
         * IllegalStateException.
         */
        fun buildSeller(init: Builder.() -> Unit): MNCSeller = Builder().apply(init).build()

        /**
         * The id is set before init runs, so a setId inside init replaces it.
         */
        fun buildSeller(id:String, init: Builder.() -> Unit = {}): MNCSeller =
            Builder().setId(id).apply(init).build()
    }

    class Builder {
        var id: String? = null
        var name: String? = null
        var logoUrl: String? = null
        var url: String? = null
        var ratingAvg: Float = 0F
        var ratingCount: Int = 0
        var productCount: Int = 0
        var storeLikeCount: Int = 0
        var promotionTitle: String? = null
        /**
         * Private fields with no public setter stay at null or empty unless a setter shown here
         * writes them. Only textForAssistPosition, level and the two lists have setters.
         */
        private var textForAssistPosition: String? = null
        private var shippingSpeedInDay: Float? = null
        private var minShippingPrice: Int? = null
        private var activityInfoType: String? = null
        private val storeTags: MutableList<String> = mutableListOf()
        private var level: Int? = null
        var property: MNCProperty? = null
        private val productImageUrls: MutableList<String> = mutableListOf()
        /**
         * checkNotNull is the only required-field check. The numeric fields fall back to 0 and the
         * optional ones to null.
         */
        fun build(): MNCSeller = MNCSeller(
            id = checkNotNull(id) { "id is missing" },
            name = name,
            logoUrl = logoUrl,
            url = url,
            ratingAvg = ratingAvg,
            ratingCount = ratingCount,
            productCount = productCount,
            storeLikeCount = storeLikeCount,
            promotionTitle = promotionTitle,
            textForAssistPosition = textForAssistPosition,
            shippingSpeedInDay = shippingSpeedInDay,
            minShippingPrice = minShippingPrice,
            activityInfoType = activityInfoType,
            storeTags = storeTags,
            level = level,
            property = property,
            productImageUrls = productImageUrls
        )

        fun setAssistText(text: String?) = apply { textForAssistPosition = text }

        fun setId(id: String) = apply { this.id = id }

        fun setLevel(level: Int) = apply { this.level = level }

        fun setLogoUrl(url: String?) = apply { logoUrl = url }

        fun setName(name: String) = apply { this.name = name }

        fun setProductCount(productCount: Int) = apply { this.productCount = productCount }

        /**
         * Clearing before addAll makes repeated calls replace the URLs instead of appending to
         * them.
         */
        fun setProductImageUrls(imageUrls: List<String>) = apply {
            productImageUrls.clear()
            productImageUrls.addAll(imageUrls)
        }

        fun setPromotionTitle(promotionTitle: String?) = apply { this.promotionTitle = promotionTitle }

        fun setProperty(property: MNCProperty?) = apply { this.property = property }

        fun setRatingAvg(ratingAvg: Float) = apply { this.ratingAvg = ratingAvg }

        fun setRatingCount(ratingCount: Int) = apply { this.ratingCount = ratingCount }

        fun setStoreLikeCount(storeLikeCount: Int) = apply { this.storeLikeCount = storeLikeCount }

        /**
         * Like setProductImageUrls, this replaces the whole tag list. Passing an empty list leaves
         * no tags.
         */
        fun setStoreTags(tags: List<String>) = apply {
            storeTags.clear()
            storeTags.addAll(tags)
        }

        fun setUrl(url: String?) = apply { this.url = url }
    }
}

/**
 * Rounds to one decimal using the default locale, e.g. 4.25 gives "4.3". Some locales use a comma
 * as the separator.
 */
val MNCSeller.displayRatingAvg: String
    get() {
        return "%.1f".format(this.ratingAvg)
    }

/**
 * Both a null title and an empty title count as no promotion.
 */
fun MNCSeller.hasPromotion() : Boolean {
    return promotionTitle?.isNotEmpty() == true
}

/**
 * A brandFlagship tag counts only when property is Sas. A Shopping seller with that tag returns
 * false.
 */
fun MNCSeller.isBrandFlagship() : Boolean {
    return property == MNCProperty.Sas && storeTags.contains("brandFlagship")
}

fun MNCSeller.isYahooBestStore() : Boolean {
    return property == MNCProperty.Sas && storeTags.contains("yahooBestStore")
}

/**
 * Every Shopping seller gets a badge. A Sas seller gets one only with the brandFlagship tag, so a
 * Sas seller tagged just yahooBestStore gets no badge.
 */
fun MNCSeller.shouldShowBadge() : Boolean {
    return property == MNCProperty.Shopping || isBrandFlagship()
}
