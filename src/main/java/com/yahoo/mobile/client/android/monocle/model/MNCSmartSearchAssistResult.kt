/*
 * Gson-mapped wrapper reading its field from the getSmartSearchAssist key; null when that key is
 * absent.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.google.gson.annotations.SerializedName

data class MNCSmartSearchAssistResult(
    @SerializedName("getSmartSearchAssist")
    val smartSearchAssist: MNCSmartSearchAssist? = null
)
