/*
 * Displays a bookmark toggle icon whose image and tint follow isBookmarkAdded: each assignment
 * loads the added or add drawable and tints it.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.home.R

@DrawableRes
internal val ICON_ADDED = R.drawable.ic_restaurant_added

@DrawableRes
private val ICON_ADD = R.drawable.ic_restaurant_add

class RestaurantBookmarkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var isBookmarkAdded: Boolean = false
        set(value) {
            field = value
            if (value) {
                setImageResource(ICON_ADDED)
                // Tinting must follow setImageResource, since it applies to the drawable that call
                // just loaded.
                drawable.setTint(ContextCompat.getColor(context, R.color.icon_highlight_color))
            } else {
                setImageResource(ICON_ADD)
                drawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_color))
            }
        }

    /**
     * A property's initial value skips its setter, so the not-added look is applied here.
     */
    init {
        setImageResource(ICON_ADD)
        drawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_color))
    }
}
