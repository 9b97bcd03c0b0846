/*
 * Carries subtitle display data; every field defaults to null or false, so factories set only what
 * they need.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductSubTitlePresentSpec(
    val subtitle: String? = null,
    val storeRating: String? = null,
    val showStoreBadge: Boolean = false,
    val textSize: Float? = null,
    val textColor: Int? = null,
    val bgResId: Int? = null,
)
