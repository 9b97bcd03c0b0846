package com.yahoo.mobile.client.android.oldpilot.ymenu.model

/**
 * Data model for App Promotion configuration.
 */
data class AppPromotionConfig(
    val title: String,
    val description: String = "",
    val iconUrl: String? = null,
    val clickUrl: String? = null,
)
