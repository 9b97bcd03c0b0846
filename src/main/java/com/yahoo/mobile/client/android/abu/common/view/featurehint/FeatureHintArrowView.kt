/*
 * Draws a filled triangle pointing down. Its top edge spans the full view width and its tip sits
 * at the bottom centre. The color comes from a white resource by default, can be replaced by an
 * XML attribute at construction, and can be set later through setColor.
 */
package com.yahoo.mobile.client.android.abu.common.view.featurehint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.R

class FeatureHintArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    @ColorInt
    private var color: Int = ContextCompat.getColor(context, R.color.common_pure_white_color)
    private val paint = Paint()
    private var path: Path = Path()

    init {
        // The attribute is read as a resource id and then resolved through ContextCompat, so it is
        // expected to reference a color resource.
        context.obtainStyledAttributes(attrs, R.styleable.FeatureHintArrowView, 0, 0).apply {
            if (hasValue(R.styleable.FeatureHintArrowView_feature_hint_arrow_view_front_color)) {
                color = ContextCompat.getColor(
                    context,
                    getResourceId(
                        R.styleable.FeatureHintArrowView_feature_hint_arrow_view_front_color,
                        color
                    )
                )
            }
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.width
        val height = this.height

        // draw the arrow content
        paint.style = Paint.Style.FILL
        paint.color = color
        path.fillType = Path.FillType.EVEN_ODD
        // The same Path is reused on every draw, so it is reset first, which also puts the start
        // point back at the origin; for a 40x20 view the points are (0,0), (40,0) and (20,20).
        path.reset()
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat() / 2, height.toFloat())
        path.lineTo(0f, 0f)
        path.close()
        canvas.drawPath(path, paint)
    }

    /**
     * @param color is the color of arrow body.
     */
    fun setColor(@ColorInt color: Int) {
        this.color = color
    }
}
