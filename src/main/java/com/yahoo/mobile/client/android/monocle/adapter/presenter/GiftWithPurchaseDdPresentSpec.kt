package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Unlike the event spec, imageUrls defaults to empty and the mask defaults to off.
 */
data class GiftWithPurchaseDdPresentSpec(
    val tag: String? = null,
    val title: String? = null,
    val imageUrls: List<String> = emptyList(),
    val showRestrictedMask: Boolean = false
)
