/*
 * Inflates the promotion layout into this FrameLayout and exposes its title TextView.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.R

/**
 * [FrameLayout] view for a promotion title
 */
@StabilityInferred(parameters = 0)
class PromotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above titleView: init blocks and property initializers run in order, so the lookup
     * needs the layout already inflated.
     */
    init {
        View.inflate(context, R.layout.ymnc_view_promotion, this)
    }

    val titleView: TextView = findViewById(R.id.ymnc_promotion_title)
}
