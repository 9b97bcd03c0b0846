/*
 * A text tag that styles itself entirely in code as a small bold, centered "lowest price" label
 * with a leading icon.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

class MNCLowestPriceTag @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Read once when the view is constructed, and used below to resolve a theme colour.
     */
    private val styledAttrs = context.getStyledAttrs()

    init {
        setBackgroundResource(R.drawable.ymnc_item_price_compare_chart_item_tag_bg)
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ymnc_vt_icon_lowest_price, 0, 0, 0)
        // Sizes are converted from dp to pixels, so the 2 dp icon gap and the 20 dp minimum height
        // scale with screen density.
        compoundDrawablePadding = getDpInt(2)
        minHeight = getDpInt(20)
        text = string(R.string.ymnc_price_compare_lowest_price)
        textAlignment = TEXT_ALIGNMENT_CENTER
        // TextView.setTextSize(float) treats the value as sp, so the text follows the user's font
        // scale.
        textSize = 12f
        typeface = Typeface.DEFAULT_BOLD
        // The colour is taken from a theme attribute rather than fixed in code, so the tag follows
        // the active theme.
        setTextColor(styledAttrs.getColor(R.attr.ymncTagSecondary))
    }
}
