/*
 * Holds a named product tag with image strings and a count that defaults to zero.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherProductTag (
    val images: List<String>? = null,
    val name: String? = null,
    val count: Int = 0
)
