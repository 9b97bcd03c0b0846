/*
 * Pairs an attribute name with its tags; both are nullable and default to null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherAttributeFilter(
    val attribute: String? = null,
    val tags: List<String>? = null
)
