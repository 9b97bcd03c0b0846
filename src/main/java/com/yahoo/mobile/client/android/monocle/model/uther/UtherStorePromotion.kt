package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

/**
 * Json object to represent a store promotion object on uther
 *
 */
data class UtherStorePromotion(
        val id: String? = null,
        val name: String? = null,
        val subtitle: String? = null,
        val description: String? = null,
        val url: String? = null,
        @SerializedName("unique_id")
        val uniqueId: String? = null,
        @SerializedName("store_id")
        val storeId: String? = null,
        @SerializedName("store_name")
        val storeName: String? = null,
        @SerializedName("store_url")
        val storeUrl: String? = null,
        @SerializedName("store_logo")
        val storeLogo: String? = null,
        @SerializedName("start_ts")
        val startTime: Long = 0,
        @SerializedName("end_ts")
        val endTime: Long = 0
)
