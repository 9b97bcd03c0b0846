/*
 * Holds one returned image URL with an optional size and label, and finds a rendition by its
 * label.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.mysterio

/**
 * Model of mysterio service image response data
 */
data class CGTransformedImage(
    val url: String,
    val width: Int?,
    val height: Int?,
    val transformLabel: String?
)

fun List<CGTransformedImage>.getByLabel(label: String): CGTransformedImage? {
    /**
     * The first match wins, and entries with a null transformLabel never match.
     */
    return firstOrNull { it.transformLabel == label }
}
