/*
 * Draws the same down-pointing triangle as ArrowView, with its base along the top edge and its tip
 * at the bottom center. Unlike ArrowView, it keeps the color in a field and copies it onto the
 * paint at every draw, so setColor takes effect from the next draw on. The color defaults to
 * mango_white and is replaced only when the XML sets mango_arrow_view_front_color.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.libs.mango.core.R

import kotlin.jvm.JvmOverloads

/**
 * Arrow view
 */
class MangoArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    @ColorInt
    private var color_2: Int = ContextCompat.getColor(context, R.color.mango_white)
    private val paint = Paint()
    private var path = Path()

    init {
        // defStyle goes to View but not to this lookup, which passes 0 for both defaults.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MangoArrowView, 0, 0)
        typedArray.apply {
            val index = R.styleable.MangoArrowView_mango_arrow_view_front_color
            if (hasValue(index)) {
                // The attribute is read as a color, so either a color resource or a raw color
                // literal in XML resolves here.
                color_2 = getColor(index, color_2)
            }
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = this.width
        val height = this.height
        paint.style = Paint.Style.FILL
        paint.color = color_2

        path.fillType = Path.FillType.EVEN_ODD
        path.reset()
        path.lineTo(width.toFloat(), 0f)
        // Float division keeps odd widths centered: a width of 15 puts the tip at 7.5, not 7.
        path.lineTo(width / 2f, height.toFloat())
        path.lineTo(0f, 0f)
        path.close()
        canvas.drawPath(path, paint)
    }

    fun setColor(@ColorInt size: Int) {
        color_2 = size
    }
}
