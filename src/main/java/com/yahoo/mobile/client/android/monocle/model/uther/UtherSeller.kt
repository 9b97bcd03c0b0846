/*
 * Holds a seller or store record that Gson fills from JSON. Most fields accept one of several key
 * spellings, and every field stays null when its key is absent. Because every parameter has a
 * default, Kotlin also generates a no-argument constructor, so those defaults apply.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherSeller(
        @SerializedName(value = "ec_seller", alternate = ["ec_auid", "ec_store_id"])
        val id: String? = null,
        @SerializedName(value = "ec_storename", alternate = ["ec_store_name"])
        val name: String? = null,
        @SerializedName("ec_rating_url")
        val ratingUrl: String? = null,
        val count: String? = null,
        @SerializedName(value = "ec_seller_url", alternate = ["ec_store_url"])
        val url: String? = null,
        @SerializedName(value = "ec_sellerlogourl", alternate = ["ec_store_logo_url"])
        val logoUrl: String? = null,
        @SerializedName("ec_store_property")
        val property: String? = null,
        @SerializedName("ec_store_tag")
        var storeTag: List<String>? = null,
        @SerializedName("ec_products")
        var productImages: List<UtherImage>? = null
)
