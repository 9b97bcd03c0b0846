/*
 * Popular-items result; Gson maps resultsTotal from "hit_count", and isAvailable is true only when
 * there is at least one item.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class MCSPopularItems(
    @SerializedName("hit_count")
    val resultsTotal: Int?,
    val ccode: String?,
    val items: List<MCSPrismItem>?
) {
    fun isAvailable(): Boolean {
        return !items.isNullOrEmpty()
    }
}
