package com.yahoo.mobile.client.android.oldpilot.ymenu.model

/**
 * Data model for BC configuration.
 */
data class BcConfig(
    val title: String,
    val iconUrl: String? = null,
    val clickUrl: String? = null,
)
