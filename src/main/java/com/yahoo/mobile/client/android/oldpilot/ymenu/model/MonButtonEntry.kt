package com.yahoo.mobile.client.android.oldpilot.ymenu.model

/**
 * Single button entry in MON.
 */
data class MonButtonEntry(
    val title: String,
    val clickUrl: String? = null,
)
