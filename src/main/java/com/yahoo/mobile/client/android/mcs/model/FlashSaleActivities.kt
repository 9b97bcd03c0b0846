package com.yahoo.mobile.client.android.mcs.model

// 閃購活動
data class FlashSaleActivities(
    val activities: List<FlashSaleActivity>? = null
)
