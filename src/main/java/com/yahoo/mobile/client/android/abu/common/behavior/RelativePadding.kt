/*
 * Holds a view's padding by start and end, not by left and right.
 */
package com.yahoo.mobile.client.android.abu.common.behavior

data class RelativePadding(
    val start: Int,
    val top: Int,
    val end: Int,
    val bottom: Int
)
