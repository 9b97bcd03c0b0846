/*
 * Immutable recognition result holding an id, title, confidence and BoxRect.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

data class Recognition(
    val id: Int,
    val title: String,
    val confidence: Float,
    val rect: BoxRect
)
