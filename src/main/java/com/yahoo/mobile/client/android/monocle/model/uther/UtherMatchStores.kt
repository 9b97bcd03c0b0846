/*
 * Describes a store as Gson reads it from JSON. Every field is nullable and defaults to null, so a
 * missing key leaves null. Most fields accept either an "ec_"-prefixed key or a plain alternate,
 * so one class can parse both key styles; if one object carries both keys, Gson keeps whichever
 * comes last.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

/**
 * Counts and ratings such as productCount, ratingPeople and newRatingAvg stay strings, so callers
 * must parse them. property has no annotation and is read from the key "property".
 */
data class UtherMatchStores (
        @SerializedName(value = "ec_prostoreid", alternate = ["id"])
        val storeId: String? = null,
        @SerializedName("ec_newratingavg")
        val newRatingAvg: String? = null,
        @SerializedName(value = "ec_productcount", alternate = ["product_count"])
        val productCount: String? = null,
        @SerializedName(value = "ec_storename", alternate = ["name"])
        val storeName: String? = null,
        @SerializedName("ec_promotion")
        val promotion: String? = null,
        @SerializedName(value = "ec_icon_uri", alternate = ["icon_uri"])
        val iconUri: String? = null,
        @SerializedName("ec_bannertype")
        val bannerType: String? = null,
        @SerializedName("ec_description")
        val description: String? = null,
        @SerializedName(value = "ec_store_url", alternate = ["url"])
        val storeUrl: String? = null,
        @SerializedName("ec_superior")
        val superior: String? = null,
        @SerializedName("ec_hotproduct")
        val hotProduct: String? = null,
        @SerializedName(value = "ec_ratingpeople", alternate = ["rating"])
        val ratingPeople: String? = null,
        @SerializedName("ec_promoid")
        val promoId: String? = null,
        @SerializedName("ec_logo_uri")
        val logoUri: String? = null,
        @SerializedName("ec_paytype")
        val payType: List<UtherCommonItem>? = null,
        @SerializedName("ec_logo")
        val logo: String? = null,
        val property: String? = null,
        @SerializedName("store_tag")
        val storeTags: List<String>? = null)
