package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat

import com.yahoo.mobile.client.android.abu.common.R

/**
 * A utility View that can render a generic loading icon.
 *
 */
@StabilityInferred(parameters = 0)
open class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar: ProgressBar

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.common_view_item_loading, this, true)
        progressBar = findViewById(R.id.progress_loading_spin)
        // Removes the inflated padding so the spinner fills its area.
        progressBar.setPadding(0, 0, 0, 0)
        // Defaults to the brand colour; callers can override it with setTint.
        setTint(ResourcesCompat.getColor(context.resources, R.color.common_brand_color, null))
    }

    fun show() {
        progressBar.visibility = VISIBLE
    }

    fun hide() {
        progressBar.visibility = GONE
    }

    fun setTint(@ColorInt tintColor: Int) {
        // The indeterminate drawable is mutated first, so other views sharing its state
        // keep their own colour.
        progressBar.indeterminateDrawable.mutate().setTint(tintColor)
    }
}
