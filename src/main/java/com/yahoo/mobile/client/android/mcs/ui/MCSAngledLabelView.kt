package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mcs.core.R
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * MCSAngledLabelView
 * A text view that draws its text rotated along the diagonal of the view, on a tag-colored band.
 */
@StabilityInferred(parameters = 0)
class MCSAngledLabelView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Style information of this view
     */
    private var style: Style = Style()

    /**
     * The angle of rotation mapped to the ratio of width and height
     */
    private var rotatePi = 0.0

    private val path = Path()

    // This is the view's own text paint, so font size set on the TextView drives the metrics used
    // in onLayout.
    private val customPaint = paint.apply {
        this.style = Paint.Style.FILL
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    private val textDrawCenter = FloatArray(2)

    private val rotatePivot = FloatArray(2)

    init {
        style.readStyledAttributes(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        // Save and restore keep the rotation from leaking into later drawing on the shared canvas.
        canvas.save()
        customPaint.color = style.tagBackgroundColor
        canvas.drawPath(path, customPaint)

        customPaint.color = style.textColor
        // Only the text is rotated; the path is already drawn in unrotated view coordinates.
        canvas.rotate(
            Math.toDegrees(rotatePi).toFloat(),
            rotatePivot[0],
            rotatePivot[1]
        )
        canvas.drawText(
            text.toString(),
            textDrawCenter[0],
            textDrawCenter[1],
            customPaint
        )
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Geometry is rebuilt only when bounds change; a same-size relayout keeps the previous
        // path and text position.
        if (!changed) return

        /* Angle of rotation derived from the view's height and width */
        rotatePi = atan2(
            height.toDouble(),
            width.toDouble()
        )

        /* Locate the center of the label */
        rotatePivot[0] = width * 0.5f
        rotatePivot[1] = height * 0.5f

        val fontMetrics: Paint.FontMetrics = customPaint.fontMetrics
        // Band thickness is one line of text plus vertical padding, e.g. top -20, bottom 5,
        // padding 4+4 gives 33.
        val fontHeight = abs(fontMetrics.top) + fontMetrics.bottom + paddingTop + paddingBottom

        // The band edges are offset by thickness over cos and sin of the diagonal angle so the
        // perpendicular width stays fontHeight.
        path.reset()
        path.lineTo(0f, -fontHeight / cos(rotatePi).toFloat())
        path.lineTo(
            width + fontHeight / sin(rotatePi).toFloat(),
            height.toFloat()
        )
        path.lineTo(width.toFloat(), height.toFloat())

        /*
         * Horizontal offset of the text center relative to the center of the label
         */
        val x = fontHeight * (cos(rotatePi * 2) / sin(rotatePi * 2)).toFloat()

        /* Map to view coordinates by adding rotatePivot */
        textDrawCenter[0] = rotatePivot[0] + x
        // Text is drawn on its baseline, so lifting by the descent and bottom padding keeps glyphs
        // inside the band.
        textDrawCenter[1] = rotatePivot[1] - fontMetrics.bottom - paddingBottom
    }

    /**
     * Start style's animation if in-animation is set
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this && visibility == View.VISIBLE) {
            // Zero means no animation resource was read, so loading is skipped.
            if (style.inAnimation == 0) return
            val inAnimation = AnimationUtils.loadAnimation(context, style.inAnimation)
            this.startAnimation(inAnimation)
        }

    }

    /**
     * Update the value to styleable attributes. Updating visibility or text is immediate
     */
    fun setStyle(style: Style) {
        // Colors take effect on the next draw; text and visibility are pushed to the view right
        // away.
        this.style = style
        text = style.text
        visibility = style.visibility
    }

    /**
     * Style of an MCSAngledLabelView
     */
    @StabilityInferred(parameters = 0)
    class Style {
        /**
         * Color of the label text
         */
        @ColorInt
        var textColor: Int = Color.BLACK

        /**
         * Background color of the tag
         */
        @ColorInt
        var tagBackgroundColor: Int = 0

        /**
         * Animation to play when the target view set to visible
         */
        @AnimRes
        var inAnimation: Int = 0

        /**
         * The label value
         */
        var text: CharSequence? = null

        /**
         * Visibility applied to the view when this style is set
         */
        var visibility: Int = View.VISIBLE

        /**
         * read style information based on Context, called in the constructor of target view
         */
        fun readStyledAttributes(context: Context, attrs: AttributeSet?) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.AngledLabelView,
                0,
                0
            )

            readValues(a)
            a.recycle()
        }

        /** read style information based on style resource */
        fun readStyledAttributes(context: Context, @StyleRes styleId: Int) {
            val a = context.obtainStyledAttributes(
                styleId,
                R.styleable.AngledLabelView
            )
            readValues(a)
            a.recycle()
        }

        private fun readValues(a: TypedArray) {
            // A missing textColor attribute falls back to BLACK, the default of the field.
            textColor = a.getColor(
                R.styleable.AngledLabelView_android_textColor,
                Color.BLACK
            )
            tagBackgroundColor = a.getColor(
                R.styleable.AngledLabelView_tagBackgroundColor,
                0
            )
            inAnimation = a.getResourceId(
                R.styleable.AngledLabelView_android_inAnimation,
                0
            )
            text = a.getText(R.styleable.AngledLabelView_android_text)
            visibility = readVisibility(a)
        }

        private fun readVisibility(a: TypedArray): Int {
            // Maps the XML enum order visible, invisible, gone; any other value throws.
            return when (val value = a.getInt(R.styleable.AngledLabelView_android_visibility, 0x0)) {
                0x0 -> View.VISIBLE
                0x1 -> View.INVISIBLE
                0x2 -> View.GONE
                else -> throw IllegalStateException("Unsupported visibility value: $value")
            }
        }
    }
}
