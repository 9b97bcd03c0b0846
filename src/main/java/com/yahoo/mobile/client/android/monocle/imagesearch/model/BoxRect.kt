/*
 * Holds a box as origin plus size and derives ordered edge bounds, even when width or height is
 * negative.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * Represents a rectangle of a box
 */
data class BoxRect(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float
) {
    /**
     * With left 10 and width -4, minX is 6 and maxX is 10.
     */
    val minX = Math.min(left, left + width)
    val maxX = Math.max(left, left + width)
    val minY = Math.min(top, top + height)
    val maxY = Math.max(top, top + height)
}
