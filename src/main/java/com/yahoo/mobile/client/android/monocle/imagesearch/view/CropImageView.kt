/*
 * Shows a bitmap under a dimmed overlay with a crop window that the user can drag to move or
 * resize. setCropData takes the bitmap and its matrix, waiting until the view has a width, and
 * then passes the view's own bounds to CropAreaController, which centres a square crop inside
 * them. onTouchEvent hit-tests each down with getHitEdge, then passes each later move of that
 * pointer to handleMotion as a delta. handleMotion either shifts the whole rectangle or moves the
 * touched edges, within the bounds and above a minimum size. The controller owns the crop
 * rectangle and invalidates the view; onDraw paints the image first, then the overlay and the
 * corner marks.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.roundToInt

/**
 * Image view with a movable and resizable crop area drawn on top of the image.
 */
class CropImageView : AppCompatImageView {

    /**
     * Holds a setCropData call that arrived before the view had a width. It runs once, on the next
     * onLayout.
     */
    private var onLayoutRunnable: Runnable? = null

    private val cropArea = CropAreaController(this)
    /**
     * Non-null only from a down that hit the crop until the next up or cancel; move events are
     * ignored while it is null.
     */
    private var selectedCropAreaController: CropAreaController? = null
    /**
     * Position of the last accepted event, so each move passes the change since the previous
     * event, not since the down.
     */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var validPointerId: Int = 0
    /**
     * The getHitEdge result from the down, passed unchanged to handleMotion for the rest of the
     * gesture.
     */
    private var motionEdge: Int = 0

    /**
     * Rounded copy of the live crop rectangle, in the same coordinates as the rectangle given to
     * setupImageRect.
     */
    val cropRect: Rect
        get() = cropArea.cropRect

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * The image is drawn by super first, so the overlay and handles land on top of it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cropArea.draw(canvas)
    }

    /**
     * The field is cleared before run() because setCropData may store a fresh runnable when the
     * width is still zero.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val onLayoutRunnable = onLayoutRunnable
        if (onLayoutRunnable != null) {
            this.onLayoutRunnable = null
            onLayoutRunnable.run()
        }
    }

    private var disallowTouch = false
    /**
     * While set, onTouchEvent declines every event before any crop handling.
     */
    fun requestDisallowTouchEvent(disallowTouch: Boolean) {
        this.disallowTouch = disallowTouch
    }

    /**
     * Returns true for every event it handles, even a down that misses the crop, so the view keeps
     * receiving the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (disallowTouch) {
            return false
        }

        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Any result other than GROW_NONE starts a gesture. A corner hit such as left plus
                // top yields a combined bitmask.
                val hysteresis = cropArea.getHitEdge(event.x, event.y)
                if (hysteresis != CropAreaController.GROW_NONE) {
                    motionEdge = hysteresis
                    selectedCropAreaController = cropArea
                    lastX = event.x
                    lastY = event.y
                    //find a valid pointerId
                    validPointerId = event.getPointerId(event.actionIndex)
                    // Move only when the hit is exactly MOVE; any edge bitmask means Grow.
                    selectedCropAreaController!!.setMode(
                        if (hysteresis
                            == CropAreaController.MOVE
                        )
                            CropAreaController.ModifyMode.Move
                        else
                            CropAreaController.ModifyMode.Grow
                    )
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (selectedCropAreaController != null) {
                    // Compares the id at the action index with the one stored on the down. event.x
                    // and event.y give the first pointer's position.
                    if (event.getPointerId(event.actionIndex) == validPointerId) {
                        val dx = event.x - lastX
                        val dy = event.y - lastY
                        selectedCropAreaController!!.handleMotion(motionEdge, dx, dy)
                        lastX = event.x
                        lastY = event.y
                    }
                }
            }
            // Ends the gesture: the mode is reset and later moves are ignored until a new down
            // hits the crop.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedCropAreaController?.setMode(CropAreaController.ModifyMode.None)
                selectedCropAreaController = null
            }
        }
        return true
    }

    fun setCropData(cropImageMatrix: Matrix, cropBitmap: Bitmap?) {
        // Before layout the view has no size to centre the crop in, so the call is replayed from
        // onLayout.
        if (width <= 0) {
            onLayoutRunnable = Runnable { setCropData(cropImageMatrix, cropBitmap) }
            return
        }

        imageMatrix = cropImageMatrix
        // MATRIX scale type makes the view draw the bitmap with cropImageMatrix as given.
        scaleType = ImageView.ScaleType.MATRIX
        setImageBitmap(cropBitmap)

        // The view's bounds in its parent's coordinates become the limits for the crop.
        val maxRect = Rect(left, top, right, bottom)
        cropArea.setupImageRect(maxRect)
    }

    /**
     * Keeps a float crop rectangle in pixels and draws it. wrapperView supplies the context, the
     * drawing area and the bottom used for the lower limit, and is invalidated on every change.
     */
    class CropAreaController(private val wrapperView: View) {
        private val displayMetrics: DisplayMetrics
        private val viewDrawingOutSideRect = Rect()
        private val outsidePaint: Paint
        /**
         * The live crop rectangle that every move and resize edits; cropRect is only a rounded
         * copy of it.
         */
        private val cropRectF = RectF()
        private val cropPath = Path()
        /**
         * Left, top and right limits for the crop. The lower limit comes from
         * cropAreaMarginBottom.
         */
        private val imageRect: RectF
        private var modifyMode = ModifyMode.None
        /**
         * Touch tolerance in pixels around each edge for getHitEdge.
         */
        private val hysteresisSize: Float

        private val handleRadius: Float
        /**
         * Used as dp when setting the stroke width, but as raw pixels for the overlay inset in
         * draw and in handleThickness.
         */
        private val handlesThickness = 5f
        private val handlesLength: Float
        val handleThickness: Float
            get() = handlesThickness
        private val handlesPath = Path()
        private val handlePaint: Paint
        /**
         * Only its width and height are read, both equal to limitLength.
         */
        private val limitCropRect: RectF
        private val limitLength: Float
        private val defaultCropLength: Float
        val context: Context = wrapperView.context
        /**
         * Holds 48 dp in pixels after init. setupImageRect replaces it with a y coordinate.
         */
        private var cropAreaMarginBottom: Int = 0

        init {
            displayMetrics = context.resources.displayMetrics
            imageRect = RectF()
            outsidePaint = Paint()
            // Semi-transparent dark grey, so the image stays visible outside the crop.
            outsidePaint.color = Color.argb(125, 50, 50, 50)

            hysteresisSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 13f,
                displayMetrics
            )

            handlesLength = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50f,
                displayMetrics
            )
            handleRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f,
                displayMetrics
            )
            val handleThickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, handlesThickness,
                displayMetrics
            )
            handlePaint = Paint()
            handlePaint.color = Color.WHITE
            handlePaint.style = Paint.Style.STROKE
            handlePaint.strokeWidth = handleThickness
            handlePaint.isAntiAlias = true

            // At density 3, handlesLength is 150 px and limitLength is 298 px. At that size two
            // opposite corner marks, each 150 px long, overlap by 2 px.
            limitLength = 2f * handlesLength - 2f
            limitCropRect = RectF(0f, 0f, limitLength, limitLength)

            defaultCropLength = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 260f,
                displayMetrics
            )

            cropAreaMarginBottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                displayMetrics
            ).toInt()
        }

        /**
         * Each read builds a new Rect, so changing the returned object leaves the crop unchanged.
         */
        val cropRect: Rect
            get() = Rect(
                cropRectF.left.roundToInt(),
                cropRectF.top.roundToInt(),
                cropRectF.right.roundToInt(),
                cropRectF.bottom.roundToInt()
            )

        /**
         * Centres a square of side min(width, height, defaultCropLength). At density 3 with bounds
         * (0,0,1080,1500): edge2 = min(1500, min(1080, 780)) = 780, left = 150, top = 360, giving
         * (150,360,930,1140).
         */
        fun setupImageRect(imageRect: Rect) {
            val edge = Math.min(
                imageRect.right - imageRect.left,
                defaultCropLength.toInt()
            )
            val edge2 = Math.min(imageRect.bottom - imageRect.top, edge)
            val leftReset = (imageRect.left + imageRect.right - edge2) / 2
            val topReset = (imageRect.top + imageRect.bottom - edge2) / 2
            // From here on, this field holds the lowest y the crop may reach: whichever is higher
            // of the view bottom less the margin and the image bottom. Calling this again
            // subtracts the 48 dp margin afresh.
            cropAreaMarginBottom = Math.min(
                wrapperView.bottom - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    48f,
                    displayMetrics
                ).toInt(),
                imageRect.bottom
            )
            cropRectF.set(Rect(leftReset, topReset, leftReset + edge2, topReset + edge2))
            this.imageRect.set(imageRect)
            cropRect.set(imageRect)
            modifyMode = ModifyMode.None
        }

        /**
         * This essentially draws the "cropped" region by painting the region not
         * in the canvas, produces a visual cropping effect.
         */
        fun draw(canvas: Canvas) {
            // save and restore keep the clip to the overlay fill, so the handles drawn afterwards
            // are not clipped.
            canvas.save()
            // The view's visible drawing area, so the dim fill covers the whole view.
            wrapperView.getDrawingRect(viewDrawingOutSideRect)
            cropPath.reset()
            // The cutout sits 5 raw pixels inside the crop edge, with corners rounded by
            // handleRadius to match the handle arcs.
            val rect = RectF(
                cropRect.left + handlesThickness,
                cropRect.top + handlesThickness,
                cropRect.right - handlesThickness,
                cropRect.bottom - handlesThickness
            )
            cropPath.addRoundRect(
                rect, handleRadius,
                handleRadius, Path.Direction.CW
            )
            // DIFFERENCE leaves only the area outside the cutout drawable, so the fill dims
            // everything but the crop.
            canvas.clipPath(cropPath, Region.Op.DIFFERENCE)
            canvas.drawRect(viewDrawingOutSideRect, outsidePaint)
            canvas.restore()

            // Handles use the float rectangle, not the rounded copy used for the cutout.
            drawHandles(canvas, cropRectF)
        }

        /**
         * Draws an L-shaped mark at each corner: a straight run, a quarter arc of radius
         * handleRadius, then another run, each reaching hLen from the corner. The rectangle is a
         * parameter, so the marks can be drawn on rectangles other than the crop.
         */
        fun drawHandles(canvas: Canvas, cropRectF: RectF) {
            val hLen = handlesLength

            handlesPath.reset()
            var start = cropRectF.left
            var top = cropRectF.top

            handlesPath.moveTo(start, top + hLen)
            handlesPath.lineTo(start, top + handleRadius)
            // The oval is the 2r square in the corner. Angles run clockwise from +x on screen, so
            // 180 to 270 curves from the left side up to the top.
            handlesPath.arcTo(
                RectF(
                    start, top, start + 2 * handleRadius,
                    top + 2 * handleRadius
                ),
                180f,
                90f, false
            )
            handlesPath.lineTo(start + hLen, top)
            // The moveTo starts a new contour, so close() does not draw a line back to the start
            // of the L.
            handlesPath.moveTo(start + hLen, top)
            handlesPath.close()
            canvas.drawPath(handlesPath, handlePaint)

            handlesPath.reset()
            start = cropRectF.right
            top = cropRectF.top
            handlesPath.moveTo(start - hLen, top)
            handlesPath.lineTo(start - handleRadius, top)
            // 270 to 360 curves from the top side to the right side.
            handlesPath.arcTo(
                RectF(
                    start - 2 * handleRadius, top, start,
                    top + 2 * handleRadius
                ),
                270f,
                90f, false
            )
            handlesPath.lineTo(start, top + hLen)
            handlesPath.moveTo(start, top + hLen)
            handlesPath.close()
            canvas.drawPath(handlesPath, handlePaint)

            handlesPath.reset()
            start = cropRectF.left
            top = cropRectF.bottom
            handlesPath.moveTo(start + hLen, top)
            handlesPath.lineTo(start + handleRadius, top)
            // 90 to 180 curves from the bottom side to the left side.
            handlesPath.arcTo(
                RectF(
                    start, top - 2 * handleRadius, start + 2 * handleRadius,
                    top
                ),
                90f,
                90f, false
            )
            handlesPath.lineTo(start, top - hLen)
            handlesPath.moveTo(start, top - hLen)
            handlesPath.close()
            canvas.drawPath(handlesPath, handlePaint)

            handlesPath.reset()
            start = cropRectF.right
            top = cropRectF.bottom
            handlesPath.moveTo(start, top - hLen)
            handlesPath.lineTo(start, top - handleRadius)
            // 0 to 90 curves from the right side to the bottom side.
            handlesPath.arcTo(
                RectF(
                    start - 2 * handleRadius, top - 2 * handleRadius, start,
                    top
                ),
                0f,
                90f, false
            )
            handlesPath.lineTo(start - hLen, top)
            handlesPath.moveTo(start - hLen, top)
            handlesPath.close()
            canvas.drawPath(handlesPath, handlePaint)
        }

        /**
         * Determine if coordinates are within grow zone.
         */
        fun getHitEdge(x: Float, y: Float): Int {
            // At density 2 (tolerance 26 px) with crop (100,100,400,400), a touch at (110,95) is
            // near left and top: 1 or 2 or 8 = 11. A touch at (250,250) returns MOVE, and a far
            // touch returns GROW_NONE.
            val r = cropRect
            val yWithin =
                y >= r.top - hysteresisSize && y < r.bottom + hysteresisSize
            val xWithin =
                x >= r.left - hysteresisSize && x < r.right + hysteresisSize

            // Flags are ORed onto GROW_NONE, so grow results keep bit 0 set; callers test edges
            // with bit masks, so this extra bit is ignored.
            var edge = GROW_NONE
            // The band check stops a touch far along the extension of an edge from counting as a
            // hit.
            if (Math.abs(r.left - x) < hysteresisSize && yWithin) {
                edge = edge or GROW_LEFT_EDGE
            }
            if (Math.abs(r.right - x) < hysteresisSize && yWithin) {
                edge = edge or GROW_RIGHT_EDGE
            }
            if (Math.abs(r.top - y) < hysteresisSize && xWithin) {
                edge = edge or GROW_TOP_EDGE
            }
            if (Math.abs(r.bottom - y) < hysteresisSize && xWithin) {
                edge = edge or GROW_BOTTOM_EDGE
            }
            // MOVE only when no edge is near. Rect.contains includes left and top but excludes
            // right and bottom.
            if (edge == GROW_NONE && r.contains(x.toInt(), y.toInt())) {
                edge = MOVE
            }

            return edge
        }

        /**
         * Moves the given edges, keeping the minimum size and the image bounds.
         */
        private fun moveEdgeBy(
            edge: Int, dx: Float, dy: Float, minWidth: Float,
            minHeight: Float
        ) {
            // Works on a copy, so cropRectF changes only once, after all clamping.
            val scratch = RectF(cropRectF)
            if (edge and GROW_RIGHT_EDGE != 0) {
                scratch.right += dx
                if (scratch.right <= scratch.left + minWidth) {
                    scratch.right = scratch.left + minWidth
                }
                // With minWidth equal to limitLength, as handleMotion passes, this repeats the
                // check above. Example: width 300, dx -250 gives right 150, which is raised to 100
                // + 198 = 298.
                if (scratch.width() < limitCropRect.width()) {
                    scratch.right = scratch.left + limitCropRect.width()
                }
            }
            if (edge and GROW_BOTTOM_EDGE != 0) {
                scratch.bottom += dy
                if (scratch.bottom <= scratch.top + minHeight) {
                    scratch.bottom = scratch.top + minHeight
                }
                if (scratch.height() < limitCropRect.height()) {
                    scratch.bottom = scratch.top + limitCropRect.height()
                }
            }
            if (edge and GROW_LEFT_EDGE != 0) {
                scratch.left += dx
                if (scratch.left >= scratch.right - minWidth) {
                    scratch.left = scratch.right - minWidth
                }
                if (scratch.width() < limitCropRect.width()) {
                    scratch.left = scratch.right - limitCropRect.width()
                }
            }
            if (edge and GROW_TOP_EDGE != 0) {
                scratch.top += dy
                if (scratch.top >= scratch.bottom - minHeight) {
                    scratch.top = scratch.bottom - minHeight
                }
                if (scratch.height() < limitCropRect.height()) {
                    scratch.top = scratch.bottom - limitCropRect.height()
                }
            }

            // Bounds clamping runs after the minimum-size step, so near the image edge the bounds
            // take priority over the minimum size.
            scratch.left = Math.max(scratch.left, imageRect.left)
            scratch.right = Math.min(scratch.right, imageRect.right)
            scratch.top = Math.max(scratch.top, imageRect.top)
            // The lower limit is cropAreaMarginBottom, not imageRect.bottom.
            scratch.bottom = Math.min(scratch.bottom, cropAreaMarginBottom.toFloat())

            cropRectF.set(scratch)

            // Invalidates the whole view, because resizing can change any part of the overlay.
            wrapperView.invalidate()
        }

        /**
         * Call to update the crop region.
         *
         * @param edge Must be MOVE or a bitmask of the GROW_* values.
         */
        fun handleMotion(edge: Int, dx: Float, dy: Float) {
            // MOVE must be tested by equality; it is never combined with edge bits.
            if (edge == MOVE) {
                moveBy(dx, dy)
            } else {
                // Dragging only a top or bottom edge ignores horizontal motion, and likewise for
                // vertical motion.
                val xDelta = if (edge and (GROW_LEFT_EDGE or GROW_RIGHT_EDGE) == 0)
                    0f
                else
                    dx
                val yDelta = if (edge and (GROW_TOP_EDGE or GROW_BOTTOM_EDGE) == 0)
                    0f
                else
                    dy

                moveEdgeBy(edge, xDelta, yDelta, limitLength, limitLength)
            }
        }

        /**
         * Move the crop region, retaining its current dimensions.
         */
        fun moveBy(dx: Float, dy: Float) {
            // The areas taken before and after the move, widened by the handle stroke, are
            // invalidated.
            val invalRect = cropRect

            // Example: image left 0, crop left 20, dx -50 gives left -30; the next offset shifts
            // it by +30, back to 0.
            cropRectF.offset(dx, dy)
            // Keep the region inside the image bounds
            cropRectF.offset(
                Math.max(0f, imageRect.left - cropRectF.left),
                Math.max(0f, imageRect.top - cropRectF.top)
            )

            // Runs after the left and top pass, so when the crop is taller than the allowed band,
            // the bottom limit wins.
            cropRectF.offset(
                Math.min(0f, imageRect.right - cropRectF.right),
                Math.min(0f, cropAreaMarginBottom - cropRectF.bottom)
            )
            invalRect.union(cropRect)
            // One pixel beyond the stroke width covers handle strokes that extend past the crop
            // edge.
            val pad = handlePaint.strokeWidth.toInt() + 1
            invalRect.inset(-pad, -pad)
            wrapperView.invalidate(invalRect)
        }

        fun setMode(mode: ModifyMode) {
            // Invalidates only on an actual change, so repeated calls with the same mode do not
            // redraw.
            if (mode != modifyMode) {
                modifyMode = mode
                wrapperView.invalidate()
            }
        }

        /**
         * Move when the down hit the interior, Grow when it hit an edge, None between gestures.
         */
        enum class ModifyMode {
            None,
            Move,
            Grow

        }

        companion object {

            /**
             * 1 rather than 0, and only returned alone on a miss. The edge flags take the separate
             * bits 2 to 16.
             */
            const val GROW_NONE = 1

            //2
            const val GROW_LEFT_EDGE = 1 shl 1

            //0000 0000 0000 0100
            const val GROW_RIGHT_EDGE = 1 shl 2

            //0000 0000 0000 1000
            const val GROW_TOP_EDGE = 1 shl 3

            //0000 0000 0001 0000
            const val GROW_BOTTOM_EDGE = 1 shl 4

            /**
             * Returned alone when the touch is inside the crop and not near any edge.
             */
            const val MOVE = 1 shl 5
        }
    }
}
