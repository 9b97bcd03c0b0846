package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

/**
 * MCS API matching MCSRecommendedItems Data Model
 */
class MCSRecommendedItems(val ccode: String?, @SerializedName(value = "_req") val requestId: String?, val items: List<MCSPrismItem>?)
