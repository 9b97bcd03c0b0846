/*
 * One stream entry; Gson reads property from "itemProperty" and item from "ecItem".
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class MCSMegaStreamItem(
    val type: String?,
    @SerializedName("itemProperty")
    val property: String?,
    @SerializedName("ecItem")
    val item: MCSPrismItem?
)
