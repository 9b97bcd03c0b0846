/*
 * Holds one price-comparison product as parsed by Gson, with every field optional so partial JSON
 * still maps.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherProduct

/**
 * Every parameter has a default, so fields absent from JSON keep -1 for the counts, 0 for
 * inventory and null elsewhere; the Uther product is read from its own serialized key.
 */
data class FeebeeProduct(
    val productGroupId: String? = null,
    val title: String? = null,
    val encodedTitle: String? = null,
    val price: String? = null,
    val image: String? = null,
    val url: String? = null,
    val type: FeebeeProductType? = null,
    val providerId: String? = null,
    val providerName: String? = null,
    val minPrice: String? = null,
    val maxPrice: String? = null,
    val providerTotalCount: Int = -1,
    val productCount: Int = -1,
    val providers: List<FeebeeProvider>? = null,
    val similarProductCount: Int = -1,
    val inventory: Int = 0,
    val hashedTitle: String? = null,
    val promoTitle: String? = null,
    val providerPromoTitle: String? = null,
    @SerializedName("utherProductV3RawDataWithAdditionalFields")
    val utherV3Product: UtherProduct? = null
)
