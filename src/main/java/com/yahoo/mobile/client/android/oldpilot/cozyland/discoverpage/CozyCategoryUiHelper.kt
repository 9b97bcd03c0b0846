/*
 * Turns plain categories into rows for the category strip and styles a row's text view as checked
 * or unchecked. toUiCozyCategoriesWithAll sets the checked flags on the rows when a list is built,
 * and setCheckedState shows those flags on screen when the layout binds a row.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.UiCozyCategory
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory

object CozyCategoryUiHelper {

    /**
     * Created once and then shared by every checked row. Its bounds are fixed because
     * setCompoundDrawables uses the drawable's bounds.
     */
    private val checkDrawable: Drawable by lazy {
        DrawableCompat.wrap(drawable(R.drawable.fuji_checkmark)).apply {
            setBounds(0, 0, getDpInt(20), getDpInt(20))
            setTint(color(R.color.common_icon_primary_color))
        }
    }

    private fun CozyCategory.toUiCozyCategory(): UiCozyCategory = UiCozyCategory(
        cozyCategory = this
    )

    fun TextView.setCheckedState(checked: Boolean) {
        if (checked) {
            setTextColor(color(R.color.common_text_primary_color))
            background = drawable(R.drawable.bg_cozy_category_checked, context)
            compoundDrawablePadding = getDpInt(4)
            setCompoundDrawables(checkDrawable, null, null, null)
            // The bold or normal style is derived from the view's current typeface, so its font
            // family stays the same.
            typeface = Typeface.create(typeface, Typeface.BOLD)
        } else {
            setTextColor(color(R.color.common_text_secondary_color))
            background = drawable(R.drawable.bg_cozy_category_unchecked, context)
            setCompoundDrawables(null, null, null, null)
            typeface = Typeface.create(typeface, Typeface.NORMAL)
        }
    }

    // Prepends an "all" entry (no category) and marks the checked one.
    fun List<CozyCategory>.toUiCozyCategoriesWithAll(checkedCategory: CozyCategory?): List<UiCozyCategory> {
        val list = map { it.toUiCozyCategory() }.toMutableList()

        // For example, categories [A, B] with B checked become [all, A, B], with only index 2
        // checked. The check is an equality test, so a duplicate of B would also be marked
        // checked.
        list.add(0, UiCozyCategory())

        list.forEach { it.setChecked(it.cozyCategory == checkedCategory) }

        return list
    }
}
