/*
 * Inflates the ratings-and-sales layout into this LinearLayout and exposes its icon, text and
 * divider views, so callers fill and show them directly; this view sets no content itself.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.databinding.YmncViewRatingsAndSalesBinding

/**
 * View for a [MNCProduct] ratings and sales
 */
@StabilityInferred(parameters = 0)
class ProductRatingsAndSalesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views during construction, before the
     * properties below read them.
     */
    private val binding = YmncViewRatingsAndSalesBinding.inflate(LayoutInflater.from(context), this)

    val ratingIcon: ImageView = binding.ymncRatingIcon

    val rating: TextView = binding.ymncRating

    val ratingCount: TextView = binding.ymncRatingCount

    val divider: View = binding.ymncDivider

    val salesCount: TextView = binding.ymncSalesCount
}
