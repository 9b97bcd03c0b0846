/*
 * Sets one compound drawable of a text view at a time from a resource id and keeps the other three
 * sides. Each public setter passes its side index (0 left, 1 top, 2 right) to setDrawable, which
 * loads and sizes the drawable and writes it into the current array of four. setDrawableColor
 * applies a tint list through TextViewCompat.
 */
package com.yahoo.mobile.client.android.abu.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

/**
 * A text view whose compound drawables are set by resource id, one side at a time; the other
 * sides keep what they had. A tint set with [setDrawableColor] stays and also colours drawables
 * set later.
 */
open class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setDrawableLeft(@DrawableRes resId: Int) = setDrawable(0, resId, -1, -1)

    fun setDrawableLeft(@DrawableRes resId: Int, width: Int, height: Int) = setDrawable(0, resId, width, height)

    fun setDrawableTop(@DrawableRes resId: Int) = setDrawable(1, resId, -1, -1)

    fun setDrawableRight(@DrawableRes resId: Int) = setDrawable(2, resId, -1, -1)

    fun setDrawableColor(@ColorRes colorResId: Int) {
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorResId)))
    }

    /**
     * A resId of 0 clears that side. A negative width or height means the drawable's intrinsic
     * size. mutate keeps state changes from being shared with other drawables loaded from the same
     * resource.
     */
    private fun setDrawable(side: Int, @DrawableRes resId: Int, width: Int, height: Int) {
        val drawable: Drawable? = if (resId == 0) null else ContextCompat.getDrawable(context, resId)?.mutate()
        if (drawable != null) {
            val w = if (width < 0) drawable.intrinsicWidth else width
            val h = if (height < 0) drawable.intrinsicHeight else height
            drawable.setBounds(0, 0, w, h)
        }
        // setCompoundDrawables is used, not the intrinsic-bounds variant, because the bounds were
        // set just above; index 3 is the bottom side.
        val drawables = compoundDrawables
        drawables[side] = drawable
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }
}
