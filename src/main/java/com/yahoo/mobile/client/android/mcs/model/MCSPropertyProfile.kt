/*
 * Gson model whose category interest list comes from the shopping key.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

data class MCSPropertyProfile(
    @SerializedName("shopping")
    val categories: List<MCSCategoryInterests>? = null
)
