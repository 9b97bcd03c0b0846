/*
 * Describes one tag with a display flag, an icon, and start and end timestamps kept as strings. It
 * also holds an optional list of image sets, each with up to three sizes.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

data class UtherEventTag(
    val id: String? = null,
    val tag: String? = null,
    val title: String? = null,
    val type: String? = null,
    val isDisplay: Boolean = false,
    val icon: String? = null,
    val startTs: String? = null,
    val endTs: String? = null,
    val images: List<UtherImageDimensions>? = null
)
