package com.quatador.mobile.platform.phoenix.core

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import kotlin.math.min

/**
 * simple view to render a view finder using canvas for the QR code scanner
 * user is expected to render the QR code in this space
 */
@OpenForTesting
open class QRViewFinderView : View {
    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        // ViewGroup subclasses skip onDraw unless this flag is cleared; for a plain View it makes
        // sure onDraw always runs.
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        setWillNotDraw(false)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        mContext = context
        setWillNotDraw(false)
    }

    /**
     * Draws an extra border square illustration for the QR detection space
     * @param path canvas path element
     * @param left left corner of the internal QR targeting space square
     * @param top top corner of the internal QR targeting space square
     * @param right right corner of the internal QR targeting space square
     * @param bottom bottom corner of the internal QR targeting space square
     * @param paint reusing the same paint object for styling the path
     * @param canvas we're iterating on a blank api canvas instead of pushing an image to render a QR scanner view
     */
    fun drawTargetingReticle(path: Path, left: Int, top: Int, right: Int, bottom: Int, paint: Paint, canvas: Canvas) {
        // we want to draw the rectangular border such that it should not have any overlapping line stroke
        // reset styling to draw this independently
        path.reset()
        // The paint arrives configured as a fill from onDraw; resetting it clears the flags,
        // including anti-aliasing, before it is restyled as a stroke.
        paint.reset()
        // we only want the outside border of a corner rounded rectangle
        paint.style = Paint.Style.STROKE
        // The erase lines below reuse this paint, so they inherit the same stroke width and fully
        // cover the border stroke they overwrite.
        paint.color = ContextCompat.getColor(mContext, R.color.phoenix_qr_border)
        paint.strokeWidth = QR_BORDER_STROKE_WIDTH

        // compute rectangle facts for the reticle border
        // left, top, right, bottom => this box should fully wrap around the target QR detection view
        val maximumSquarePadding = min(width, height) * QR_BORDER_OFFSET
        // The border sits outside the target square by 4.5% of the smaller view side, e.g. 1080 x
        // 1920 gives min 1080 and about 48px.
        val internalPadding = maximumSquarePadding.toInt()
        val borderPaddingLeft = left - internalPadding
        val borderPaddingTop = top - internalPadding
        val borderPaddingRight = right + internalPadding
        val borderPaddingBottom = bottom + internalPadding
        // Taken from the border height; e.g. a 400px tall border with a 0.15 ratio keeps 60px of
        // stroke at each corner and erases the rest of each side.
        val borderLineEraseOffset = (borderPaddingBottom - borderPaddingTop) *
            QR_RETICLE_LINE_ERASE_OFFSET_PERCENTAGE // this border offset helps in erasing the corners
        path.fillType = Path.FillType.WINDING
        path.addRoundRect(
            borderPaddingLeft.toFloat(),
            borderPaddingTop.toFloat(),
            borderPaddingRight.toFloat(),
            borderPaddingBottom.toFloat(),
            QR_ROUNDED_CORNER_RADIUS, QR_ROUNDED_CORNER_RADIUS, Path.Direction.CW
        )
        canvas.drawPath(path, paint)

        // we want to add slits such that the viewfinder center QR reticle will appear disjointed
        // this way we prepare the viewfinder for erasing the corners to have a distinct feel
        // we want to re-use the path and the paint objects so be careful about reset and recreate of styling info
        path.reset()
        // SRC replaces the border pixels with the background colour rather than blending, so each
        // line cuts a gap into the stroke drawn above.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        paint.color = ContextCompat.getColor(mContext, R.color.phoenix_qr_background)
        // left
        canvas.drawLine(
            borderPaddingLeft.toFloat(),
            borderPaddingTop.toFloat() + borderLineEraseOffset,
            borderPaddingLeft.toFloat(),
            borderPaddingBottom.toFloat() - borderLineEraseOffset,
            paint
        )
        // right
        canvas.drawLine(
            borderPaddingRight.toFloat(),
            borderPaddingTop.toFloat() + borderLineEraseOffset,
            borderPaddingRight.toFloat(),
            borderPaddingBottom.toFloat() - borderLineEraseOffset,
            paint
        )
        // top
        canvas.drawLine(
            borderPaddingLeft.toFloat() + borderLineEraseOffset,
            borderPaddingTop.toFloat(),
            borderPaddingRight.toFloat() - borderLineEraseOffset,
            borderPaddingTop.toFloat(),
            paint
        )
        // bottom
        canvas.drawLine(
            borderPaddingLeft.toFloat() + borderLineEraseOffset,
            borderPaddingBottom.toFloat(),
            borderPaddingRight.toFloat() - borderLineEraseOffset,
            borderPaddingBottom.toFloat(),
            paint
        )
    }

    /**
     * Draws a semi-opaque view over the existing screen
     * @param path canvas path element
     * @param left left corner of the internal QR targeting space square
     * @param top top corner of the internal QR targeting space square
     * @param right right corner of the internal QR targeting space square
     * @param bottom bottom corner of the internal QR targeting space square
     */
    fun drawViewFinder(path: Path, left: Int, top: Int, right: Int, bottom: Int) {
        val screenWidth = width
        val screenHeight = height
        // The path is shared with the reticle drawing, so any earlier contours must be cleared
        // before the new ones are added.
        path.reset()
        // non-zero winding fill rule
        path.fillType = Path.FillType.WINDING
        // to erase similar to pixel art, we want to create a cut within the bounded rectangle
        // so this is a rectangle with a rounded rectangle cut in its body
        path.addRect(0f, 0f, screenWidth.toFloat(), screenHeight.toFloat(), Path.Direction.CW)
        // inverse winding order of our bounding box - in this case the rounded rectangle
        // since it intersects, this is why we change the ordering and get the desired effect
        path.addRoundRect(
            left.toFloat(),
            top.toFloat(),
            right.toFloat(),
            bottom.toFloat(),
            QR_ROUNDED_CORNER_RADIUS, QR_ROUNDED_CORNER_RADIUS, Path.Direction.CCW
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A fresh Path and Paint are allocated on every draw call; the two helpers share them and
        // reset the parts they change.
        val path = Path()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(mContext, R.color.phoenix_qr_background)
        val smallerDimension = min(width, height)
        // The target square's half-side is a quarter of the smaller side, so the square spans half
        // of it; e.g. 1080 wide gives 270, a 540px square.
        val maxSquarePadding = smallerDimension * QR_SIZE_RATIO
        val widthCenter = width / 2
        val heightCenter = height / 2
        // compute rectangle facts for the QR detection
        // left, top, right, bottom => this box should be a target QR view
        val leftPad = widthCenter - maxSquarePadding.toInt()
        val topPad = heightCenter - maxSquarePadding.toInt()
        val rightPad = widthCenter + maxSquarePadding.toInt()
        val bottomPad = heightCenter + maxSquarePadding.toInt()
        // The overlay has to be drawn before the reticle, because the reticle's erase lines paint
        // over it in the background colour.
        drawViewFinder(path, leftPad, topPad, rightPad, bottomPad)
        canvas.drawPath(path, paint)
        drawTargetingReticle(path, leftPad, topPad, rightPad, bottomPad, paint, canvas)
    }

    companion object {
        // constraints to fine tune the QR viewfinder and targeting area
        @JvmField
        val QR_SIZE_RATIO = 0.25
        @JvmField
        val QR_ROUNDED_CORNER_RADIUS = 35f
        @JvmField
        val QR_BORDER_OFFSET = 0.045
        @JvmField
        val QR_BORDER_STROKE_WIDTH = 9f
        @JvmField
        val QR_RETICLE_LINE_ERASE_OFFSET_PERCENTAGE = 0.15f
    }
}
