/*
 * Describes one product item read by Gson from ec_-prefixed JSON keys, where the image can also
 * come from ec_img_uri.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

/**
 * MCS API matching Prism Item Data Model
 */
class MCSPrismItem(
    @SerializedName(value = "ec_image", alternate = ["ec_img_uri"])
    val image: String?,
    @SerializedName(value = "ec_multi_images")
    val images: List<MCSPrismImage>?,
    @SerializedName(value = "ec_item_url")
    val url: String?,
    @SerializedName(value = "ec_price")
    val price: String?,
    @SerializedName(value = "ec_title")
    val title: String?,
    @SerializedName(value = "ec_productid")
    val productId: String?,
    @SerializedName(value = "ec_promotional_item")
    val promotionalItems: List<MCSPrismPromotionalItem>?
) {

    /**
     * Valid only when productId has non-whitespace text.
     */
    fun isValid(): Boolean = !productId.isNullOrBlank()

    /**
     * First promotion's promo price, else price when promotions are missing, empty or unpriced.
     */
    val itemPrice: String?
        get() = promotionalItems?.firstOrNull()?.promotionPrice ?: price
}
