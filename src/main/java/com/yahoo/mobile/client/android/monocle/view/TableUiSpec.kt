/*
 * Bundles the table's widths, divider color, divider size and view holder factory.
 * createDividerDrawable builds a solid rectangle in dividerColor that is dividerSize on each side.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

public data class TableUiSpec(
    val rowTitleWidth: Int,
    val columnWidth: Int,
    val dividerColor: Int,
    val dividerSize: Int,
    val viewHolderFactory: TableViewHolderFactory
) {
    fun createDividerDrawable(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(dividerColor)
            setSize(dividerSize, dividerSize)
        }
    }
}
