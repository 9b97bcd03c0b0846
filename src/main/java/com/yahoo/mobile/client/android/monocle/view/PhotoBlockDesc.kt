/*
 * Holds one tile's start cell and span in the photo grid and turns them into GridLayout layout
 * params.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.Gravity
import androidx.gridlayout.widget.GridLayout

internal class PhotoBlockDesc(
    private val startCol: Int,
    private val startRow: Int,
    private val sizeCol: Int,
    private val sizeRow: Int
) {
    /**
     * Width and height are 0 and weights equal the span, so tiles share space in proportion to
     * their spans. Margins go only on edges not at row or column 0, which gives gaps between tiles
     * but none at the border.
     */
    fun getLayoutParams(drawablePadding: Int): GridLayout.LayoutParams {
        val lp = GridLayout.LayoutParams(specRow(), specCol()).apply {
            setGravity(Gravity.FILL)
            if (startRow != 0) {
                topMargin = drawablePadding
            }
            if (startCol != 0) {
                leftMargin = drawablePadding
            }
            width = 0
            height = 0
        }
        return lp
    }

    fun specCol(): GridLayout.Spec {
        return GridLayout.spec(startCol, sizeCol, GridLayout.FILL, sizeCol.toFloat())
    }

    fun specRow(): GridLayout.Spec {
        return GridLayout.spec(startRow, sizeRow, GridLayout.FILL, sizeRow.toFloat())
    }
}
