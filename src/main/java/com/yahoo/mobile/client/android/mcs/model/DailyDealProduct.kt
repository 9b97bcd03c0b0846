/*
 * Holds one daily-deal product that Gson fills from JSON, mostly through snake_case SerializedName
 * keys, and derives values from the raw fields. The url field feeds both productId, which parses a
 * query value out of it, and isNeedFilterOut. The type code drives isNSM and isQTA, and isQTA also
 * feeds isNeedFilterOut. The category is resolved by looking at the first Category and then its
 * path for a zone-level entry. That entry's id is then mapped through three fixed id lists.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.mcs.util.getMultiplePriceWithCommas

class DailyDealProduct {

    /**
     * JvmField makes url a plain public field for Java callers, with no getter or setter.
     */
    @JvmField
    var url: String? = null
    var subtitle: String? = null
    var title: String? = null
    @SerializedName("promotion_text")
    var promotionText: String? = null
    @SerializedName("discount_text")
    var discountText: String? = null
    @SerializedName("discount_price_html")
    var discountPriceHtml: String? = null
    @SerializedName("discount_price_text")
    var discountPriceText: String? = null
    @SerializedName("original_price_text")
    var originalPriceText: String? = null
    @SerializedName("suggested_price")
    var suggestedPrice: String? = null
    @SerializedName("cash_price")
    var cashPrice: String? = null
    @SerializedName("discount_html")
    var discountHtml: String? = null
    var image: List<ImageUrl>? = null
    @SerializedName("promotion_type")
    var promotionTypeKey: Int = 0
    @SerializedName("quantity_sold")
    var quantitySold: Int = 0
    var adsetcode: String? = null
    @SerializedName("description_html")
    var descriptionHtml: String? = null
    var category: List<Category>? = null
    @SerializedName("available_delivery_type")
    var deliveryTypes: List<DeliveryType>? = null
    var promotionType: DealPromotionType? = null
    @Expose
    var dealItemCategory: DailyDeal.ItemCategory? = null
    var hasCampaign: Boolean = false
    /**
     * A value of 2 makes isNSM true and 5 makes isQTA true; the default 0 makes neither true.
     */
    var type: Int = 0
    var itemType: DailyDeal.ItemType? = null

    /**
     * Returns the img400 of the first entry that has one, or null when the list is null or no
     * entry has it.
     */
    fun getImageUrl(): String? {
        // Entries parsed from JSON may be null, so skip them
        return image?.firstOrNull { it?.img400 != null }?.img400
    }

    /**
     * Takes the text between the first '=' anywhere in url and the next '&', or the end of url,
     * whatever key precedes it; for example "a?id=123&b=2" gives "123".
     */
    val productId: String?
        get() {
            val url = url
            if (url.isNullOrEmpty()) {
                return null
            }
            val startPosition = url.indexOf('=')
            if (startPosition < 0) {
                return null
            }
            // The search starts at the '=' so that an '&' before it is never taken as the end.
            val endPosition = url.indexOf('&', startPosition)
            val productId = if (endPosition >= 0) {
                url.substring(startPosition + 1, endPosition)
            } else {
                url.substring(startPosition + 1)
            }
            // A URL such as "a?id=&b=2" yields an empty value, which is reported as null.
            if (productId.isEmpty()) {
                return null
            }
            return productId
        }

    /**
     * Passes a non-empty discountPriceText through getMultiplePriceWithCommas; otherwise it
     * returns cashPrice unchanged, which may itself be null.
     */
    fun getFormattedPrice(): String? {
        val discountPriceText = discountPriceText
        return if (discountPriceText.isNullOrEmpty()) {
            cashPrice
        } else getMultiplePriceWithCommas(discountPriceText)
    }

    /**
     * True for a null or empty url, for a url containing either marker substring, or for a type-5
     * item.
     */
    fun isNeedFilterOut(): Boolean {
        val url = url
        return (url.isNullOrEmpty() || url.contains("z=") || url.contains("gdqta")
                || (isQTA))
    }

    /**
     * A null id, or one found in no list, gives CATEGORY_DEFAULT; for example 29 gives CATEGORY_3C
     * and 1 gives the default.
     */
    private fun getDailyDealItemCategoryById(categoryId: Int?): DailyDeal.ItemCategory {
        return when {
            ZONE_ID_FASHION_LIST.contains(categoryId) -> DailyDeal.ItemCategory.CATEGORY_FASHION
            ZONE_ID_3C_LIST.contains(categoryId) -> DailyDeal.ItemCategory.CATEGORY_3C
            ZONE_ID_LIFE_LIST.contains(categoryId) -> DailyDeal.ItemCategory.CATEGORY_LIFE
            else -> DailyDeal.ItemCategory.CATEGORY_DEFAULT
        }
    }

    /**
     * Only the first Category counts: its own id is used if it is zone level, otherwise the first
     * zone-level entry in its path, else the default.
     */
    fun getDailyDealItemCategory(): DailyDeal.ItemCategory {
        val itemCategory = category
        if (itemCategory.isNullOrEmpty()) {
            return DailyDeal.ItemCategory.CATEGORY_DEFAULT
        }
        val firstCategory = itemCategory.first()
        if (CategoryLevel.valueOf(firstCategory.level) == CategoryLevel.ZONE) {
            return getDailyDealItemCategoryById(firstCategory.id)
        }
        val paths = firstCategory.path
        if (paths.isNullOrEmpty()) {
            return DailyDeal.ItemCategory.CATEGORY_DEFAULT
        }
        // The loop variable shadows the category property inside this loop.
        for (category in paths) {
            if (CategoryLevel.valueOf(category.level) == CategoryLevel.ZONE) {
                return getDailyDealItemCategoryById(category.id)
            }
        }
        return DailyDeal.ItemCategory.CATEGORY_DEFAULT
    }

    val isNSM: Boolean
        get() = type == 2
    val isFastDelivery: Boolean
        get() = deliveryTypes?.contains(DeliveryType.FAST_DELIVERY) == true

    val isQTA: Boolean
        get() = type == 5

    companion object {
        /**
         * The three lists share no id, so their order of checks does not change the mapped
         * category.
         */
        private val ZONE_ID_FASHION_LIST = listOf(6, 7, 8, 9, 18, 20, 22, 23, 24, 25, 32, 40, 41, 42)
        private val ZONE_ID_3C_LIST = listOf(3, 4, 5, 29, 33, 34)
        private val ZONE_ID_LIFE_LIST = listOf(2, 10, 11, 15, 26, 27, 30, 31, 35, 36, 37, 38, 39, 43)
    }
}
