/*
 * Holds one promotion's data as an immutable, parcelable value and answers questions about it:
 * which kind of promotion it is, whether it is running right now, and which URL opens it.
 * Instances come from the constructor, whose defaults give an empty id and a zero time window, or
 * from the nested Builder, usually through buildPromotion, which runs a configuration block and
 * then build. Only build insists on an id; the constructor accepts the empty default. getUrl reads
 * the shared MonocleEnvironment.appProperty at call time, and only when no stored URL is usable.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCPromotion(
    val id: String = "",
    val title: String? = null,
    val shortDescription: String? = null,
    val price: Float? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    private val _url: String? = null,
    val activityType: String? = null,
    val bannerUrl: String? = null,
    val activityRules: MNCActivityRules? = null,
    val seller: MNCSeller? = null,
    val type: MNCPromotionType = MNCPromotionType.None,
    val tagName: String? = null,
    val tagWeight: Int? = null,
    val images: List<MNCImageDimensions> = listOf(),
    val property: MNCProperty? = null,
    val products: List<MNCProduct> = listOf(),
) : Parcelable {
    // Falls back to a generated deep link when no URL was provided
    fun getUrl(): String? {
        // takeIf treats an empty string like null, so "" also falls through to the generated link.
        return _url.takeIf { !_url.isNullOrEmpty() } ?: run {
            // Inside with, this is appProperty, so the generator gets the app properties and,
            // through the labelled this, the promotion itself.
            with(MonocleEnvironment.appProperty) {
                deepLinkGenerator.generatePromotionUrl(this, this@MNCPromotion)
            }
        }
    }

    fun isCrossPromotion(): Boolean {
        return type == MNCPromotionType.Cross
    }

    fun isCrossPromotionWeightZero(): Boolean {
        // A null tagWeight is not equal to zero, so a cross promotion without a weight returns
        // false.
        return isCrossPromotion() && tagWeight == TAG_WEIGHT_ZERO
    }

    fun isBasicPromotion(): Boolean {
        return type == MNCPromotionType.Basic
    }

    fun isDiscountCodePromotion(): Boolean {
        return activityType == "discountCode"
    }

    fun isWholeStoreDiscountPromotion(): Boolean {
        return activityType == "priceThresholdDiscount" ||
            activityType == "quantityOfItemsThresholdDiscount"
    }

    fun isSasStorePromotion(): Boolean {
        // seller is a val, so the null check smart-casts it for the isSas read.
        return seller != null && seller.isSas
    }

    // startTime and endTime are in seconds
    fun isActive(): Boolean {
        // Seconds become milliseconds to compare with the wall clock. For example, startTime 100
        // and endTime 200 give 100000..200000 ms. The window includes its start and excludes its
        // end. With the default 0 and 0, the check is never true.
        val now = System.currentTimeMillis()
        val unit = TimeUnit.SECONDS
        val start = unit.toMillis(startTime)
        val end = unit.toMillis(endTime)

        return start <= now && now < end
    }

    companion object {
        /**
         * The block runs on a fresh Builder before build, so it must set id or build throws.
         */
        fun buildPromotion(init: Builder.() -> Unit): MNCPromotion {
            return Builder().apply(init).build()
        }

        const val TAG_WEIGHT_ZERO = 0
    }

    class Builder {
        /**
         * Nullable here, unlike the data class, so build can detect that no id was set.
         */
        var id: String? = null
        var title: String? = null
        var shortDescription: String? = null
        var price: Float? = null
        var startTime: Long = 0
        var endTime: Long = 0
        var url: String? = null
        var activityType: String? = null
        var bannerUrl: String? = null
        /**
         * Private, so it can only be filled through setActivityRules or the activityRules block.
         */
        private var activityRules: MNCActivityRules? = null
        var seller: MNCSeller? = null
        var type: MNCPromotionType = MNCPromotionType.None
        var tagName: String? = null
        var tagWeight: Int? = null
        /**
         * Private and filled only by setImages, which replaces the contents instead of appending.
         */
        private val images: MutableList<MNCImageDimensions> = mutableListOf()
        var property: MNCProperty? = null
        var products: MutableList<MNCProduct> = mutableListOf()

        /**
         * Each setter returns the same Builder, so calls chain, and a later call for a field
         * overwrites an earlier one.
         */
        fun setId(id: String): Builder =
            apply {
                this.id = id
            }

        fun setTitle(title: String?): Builder =
            apply {
                this.title = title
            }

        fun setShortDescription(description: String?): Builder =
            apply {
                this.shortDescription = description
            }

        fun setPrice(price: Float): Builder =
            apply {
                this.price = price
            }

        fun setStartTime(startTime: Long): Builder =
            apply {
                this.startTime = startTime
            }

        fun setEndTime(endTime: Long): Builder =
            apply {
                this.endTime = endTime
            }

        fun setUrl(url: String?): Builder =
            apply {
                this.url = url
            }

        fun setActivityType(type: String?): Builder =
            apply {
                this.activityType = type
            }

        fun setBannerUrl(bannerUrl: String?): Builder =
            apply {
                this.bannerUrl = bannerUrl
            }

        fun setActivityRules(rules: MNCActivityRules): Builder =
            apply {
                this.activityRules = rules
            }

        fun setSeller(seller: MNCSeller?): Builder =
            apply {
                this.seller = seller
            }

        fun setType(audienceType: MNCPromotionType): Builder =
            apply {
                type = audienceType
            }

        fun setTagName(tagName: String?): Builder =
            apply {
                this.tagName = tagName
            }

        fun setTagWeight(tagWeight: Int?): Builder =
            apply {
                this.tagWeight = tagWeight
            }

        fun setImages(images: List<MNCImageDimensions>): Builder =
            apply {
                // Clearing first means repeated calls keep only the last list's elements.
                this.images.clear()
                this.images.addAll(images)
            }

        fun setProperty(property: MNCProperty?): Builder =
            apply {
                this.property = property
            }

        fun setProducts(products: List<MNCProduct>): Builder =
            apply {
                this.products.clear()
                this.products.addAll(products)
            }

        fun build(): MNCPromotion {
            // Throws IllegalStateException with "id is missing" when setId was never called.
            checkNotNull(id) { "id is missing" }
            return MNCPromotion(
                id = id!!,
                title = title,
                shortDescription = shortDescription,
                price = price,
                startTime = startTime,
                endTime = endTime,
                _url = url,
                activityType = activityType,
                bannerUrl = bannerUrl,
                activityRules = activityRules,
                seller = seller,
                type = type,
                tagName = tagName,
                tagWeight = tagWeight,
                images = images,
                property = property,
                products = products,
            )
        }

        /**
         * Builds the seller from a nested block. This shares the seller field with setSeller, so
         * whichever runs last wins.
         */
        fun seller(init: MNCSeller.Builder.() -> Unit): Builder =
            apply {
                seller = MNCSeller.Builder().apply(init).build()
            }

        /**
         * Same pattern for activity rules, replacing anything set earlier through
         * setActivityRules.
         */
        fun activityRules(init: MNCActivityRules.Builder.() -> Unit): Builder =
            apply {
                activityRules = MNCActivityRules.Builder().apply(init).build()
            }
    }
}
