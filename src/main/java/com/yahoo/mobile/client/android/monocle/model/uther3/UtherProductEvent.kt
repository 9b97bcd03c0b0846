/*
 * Holds one product event record; every field defaults to null except isDisplay, which defaults to
 * true.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherProductEvent(
    val id: String? = null,
    val title: String? = null,
    val tag: String? = null,
    val type: String? = null,
    val startTs: String? = null,
    val endTs: String? = null,
    val images: List<UtherImageDimensions>? = null,
    val isDisplay: Boolean = true
)
