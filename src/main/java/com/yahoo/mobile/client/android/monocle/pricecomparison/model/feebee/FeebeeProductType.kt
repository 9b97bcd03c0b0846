/*
 * Maps lowercase JSON type strings onto the three product kinds through Gson annotations.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

import com.google.gson.annotations.SerializedName

enum class FeebeeProductType {
    @SerializedName("campaign")
    Campaign,

    @SerializedName("general")
    General,

    @SerializedName("group")
    Group
}
