/*
 * An image view that shows the ymnc_triangle_check layered drawable and, at construction, tints
 * only its background layer with the theme's ymncIconHighlight color.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * An implementation of Triangle check.
 */
class TriangleCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageDrawable(drawable(R.drawable.ymnc_triangle_check, context))
        // Reads back the drawable just set; the casts here and below require the resource to be a
        // layer list whose bg layer is a bitmap, otherwise construction throws ClassCastException.
        val layerDrawable = drawable as LayerDrawable
        // Tint the triangle.
        val bgDrawable = layerDrawable.findDrawableByLayerId(R.id.ymnc_triangle_check_bg)
        DrawableCompat.setTint(bgDrawable as BitmapDrawable, context.getStyledAttrs().getColor(R.attr.ymncIconHighlight))
    }
}
