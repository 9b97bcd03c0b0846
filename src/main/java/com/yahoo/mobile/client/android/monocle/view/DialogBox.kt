/*
 * Shows a popup with a message, a close button and a small triangular pointer above the box. The
 * popup inflates its layout and gives it a DialogBoxBackground. It also makes the window
 * background transparent, so only that drawable shows. DialogBoxBackground rebuilds the triangle
 * path and the shadowed rectangle's bounds whenever its own bounds change. It reports padding that
 * places content inside the rectangle, below the triangle.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.PopupWindow
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.monocle.R

class DialogBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : PopupWindow(context, attrs, defStyleAttr, defStyleRes) {

    private val messageView: TextView
    private val closeButton: MaterialButton

    init {
        val contentView = R.layout.ymnc_dialogbox.inflate(context)
        contentView.background = DialogBoxBackground(context)

        isOutsideTouchable = true

        setContentView(contentView)

        // transparent window background; the visible box is drawn by the content view's background
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        messageView = contentView.findViewById(R.id.ymnc_dialogbox_content)
        closeButton = contentView.findViewById<MaterialButton>(R.id.ymnc_dialogbox_close).apply {
            // The close button only dismisses the popup. The message is changed separately through
            // setContentText.
            setOnClickListener { dismiss() }
        }
    }

    fun setContentText(contentText: String) {
        messageView.text = contentText
    }

    class DialogBoxBackground(
        private val context: Context
    ) : Drawable() {

        /**
         * This is null until the first setBounds, so draw paints only the rectangle before bounds
         * are known.
         */
        private var trianglePath: Path? = null

        private val triangleWidth: Int = R.dimen.ymnc_dialogbox_triangle_width.pixelOffset()
        private val triangleHeight: Int = R.dimen.ymnc_dialogbox_triangle_height.pixelOffset()
        private val topShadow: Int = R.dimen.ymnc_dialogbox_rectangle_top_shadow.pixelOffset()

        /**
         * These are fixed insets, added on top of the shadow drawable's own padding in getPadding.
         */
        private val leftRight = 12.dpInt
        private val topBottom = 8.dpInt
        private val padding = Rect(leftRight, topBottom, leftRight, topBottom)

        private val backgroundColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel3)
        private val bgDrawable = R.drawable.ymnc_rectangle_shadow.drawable().apply {
            setTint(backgroundColor)
        }
        private val paint = Paint().apply {
            isAntiAlias = true
            color = backgroundColor
            style = Paint.Style.FILL
        }

        // the distance from rectangle top shadow view's top bound to its visible part top bound
        private val rectangleTopShadow = topShadow.toFloat()

        override fun draw(canvas: Canvas) {
            bgDrawable.draw(canvas)
            trianglePath?.let {
                canvas.drawPath(it, paint)
            }
        }

        /**
         * The result is translucent because the triangle leaves transparent corners beside it.
         */
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        /**
         * For example, with topBottom of 16 px, a triangleHeight of 10 px and a shadow top padding
         * of 4 px, the top padding becomes 30 px.
         */
        override fun getPadding(padding: Rect): Boolean {
            // views inside dialog box should be aligned to rectangle shadow instead of the whole view
            val rectShadowPadding = Rect()
            bgDrawable.getPadding(rectShadowPadding)

            padding.set(
                this.padding.left + rectShadowPadding.left,
                this.padding.top + triangleHeight + rectShadowPadding.top,
                this.padding.right + rectShadowPadding.right,
                this.padding.bottom + rectShadowPadding.bottom
            )
            return true
        }

        /**
         * Alpha is not applied. The paint and bgDrawable keep their own settings.
         */
        override fun setAlpha(alpha: Int) {}

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            // centerX is half the width, measured from 0 rather than from left. The path is
            // therefore drawn from the canvas origin. For a width of 200 and a triangleWidth of
            // 20, the apex sits at (100, 0) and the base runs from 90 to 110. The halving uses
            // integer division, so an odd triangleWidth loses one pixel.
            val centerX = (right - left) / 2
            trianglePath = Path().apply {
                moveTo(centerX.toFloat(), 0f)
                lineTo((centerX - triangleWidth / 2).toFloat(), triangleHeight.toFloat())
                lineTo((centerX + triangleWidth / 2).toFloat(), triangleHeight.toFloat())
                lineTo(centerX.toFloat(), 0f)
            }
            // The rectangle starts triangleHeight below the top and is then pulled up by the
            // shadow inset, so its visible edge meets the triangle's base. For example, a top of
            // 0, a triangleHeight of 10 and a shadow of 3 give a rectangle top of 7.
            bgDrawable.setBounds(left, (top + triangleHeight - rectangleTopShadow).toInt(), right, bottom)
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {}
    }
}
