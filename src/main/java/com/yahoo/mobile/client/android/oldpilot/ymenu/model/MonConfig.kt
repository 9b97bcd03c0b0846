package com.yahoo.mobile.client.android.oldpilot.ymenu.model

/**
 * Data model for MON configuration.
 */
data class MonConfig(
    val title: String,
    val iconUrl: String? = null,
    val buttons: List<MonButtonEntry>
)
