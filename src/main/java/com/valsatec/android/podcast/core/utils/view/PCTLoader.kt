/*
 * Wraps an inflated indeterminate ProgressBar in a frame so callers can tint, recolour, show or
 * hide the spinner; construction strips the bar's padding and applies a white resource tint.
 */
package com.valsatec.android.podcast.core.utils.view

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.valsatec.android.podcast.core.R

class PCTLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val progressBar: ProgressBar

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.pct_core_ic_loading, this, true)
        progressBar = findViewById(R.id.progress_loading_spin)
        progressBar.setPadding(0, 0, 0, 0)

        setTint(ResourcesCompat.getColor(context.resources, R.color.pct_core_white, null))
    }

    fun setTint(@ColorInt tintColor: Int) {
        // setTint and setColorFilter both change the same indeterminate drawable.
        progressBar.indeterminateDrawable.setTint(tintColor)
    }

    fun hide() {
        // Hides only the inner bar; the PCTLoader frame itself stays in layout.
        progressBar.visibility = View.GONE
    }

    fun show() {
        progressBar.visibility = View.VISIBLE
    }

    fun setColorFilter(cf: ColorFilter?) {
        progressBar.indeterminateDrawable.colorFilter = cf
    }
}
