/*
 * Holds cross-store promotions read by Gson from ec_cross_store_promotions; the private setter
 * keeps callers from replacing the list.
 */
package com.yahoo.mobile.client.android.monocle.model.prism

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.monocle.model.uther.UtherCrossStorePromotion

@Keep
class PrismAdditionalInfo {
    @SerializedName("ec_cross_store_promotions")
    var promotions: List<UtherCrossStorePromotion>? = null
        private set
}
