package com.yahoo.mobile.client.android.oldpilot.popup

/**
 * This data class is just to represent string values in Popup UI
 */
data class PopupString(
    val title: String = "",
    val desc: String = "",
    val posString: String = "",
    val negString: String = ""
)
