/*
 * Two-thumb range seek bar. Each thumb is kept as a fraction from 0 to 1 of the span between the
 * absolute bounds. A fraction becomes a value of the bounds' number type only when read, and a
 * pixel position only when drawn or touched. initValues must run before selectedMinValue or
 * selectedMaxValue is read or set, because the bounds are lateinit. A touch picks a thumb on down
 * and moves its fraction on each move and on release. On release or cancel the listener is told
 * the values, and while dragging too when isNotifyWhileDragging is set.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * Seek bar with two thumbs that select a range between an absolute minimum and maximum.
 * Subclasses give the bounds through [initValues] (see RangeSeekBarInt); values keep the number
 * type of those bounds.
 */
open class RangeSeekBar<T : Number> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnRangeSeekBarChangeListener<T> {
        fun onRangeSeekBarValuesChanged(bar: RangeSeekBar<*>, minValue: T, maxValue: T)
    }

    private enum class Thumb { Min, Max }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbRadius = getDpInt(12).toFloat()
    private val lineHeight = getDpInt(2).toFloat()
    private val activeColor = 0xFF7B1FA2.toInt()
    private val inactiveColor = 0xFFD0D0D0.toInt()

    lateinit var absoluteMinValue: T
        private set
    lateinit var absoluteMaxValue: T
        private set

    /**
     * Both fractions stay in 0..1 with min never above max; the setters and trackTouchEvent each
     * clamp one thumb against the other.
     */
    private var normalizedMinValue = 0.0
    private var normalizedMaxValue = 1.0
    private var pressedThumb: Thumb? = null
    private var listener: OnRangeSeekBarChangeListener<T>? = null

    /** True while a thumb is being dragged. */
    var isDragging = false
        private set

    /** When true the listener is told of every move while dragging, not only on release. */
    var isNotifyWhileDragging = false

    var selectedMinValue: T
        get() = normalizedToValue(normalizedMinValue)
        set(value) {
            // With equal bounds the min thumb is pinned to the start. Otherwise it stops at the
            // max thumb, e.g. bounds 0..100 with max at 40: setting min to 70 gives 0.4.
            normalizedMinValue = if (absoluteMaxValue.toDouble() == absoluteMinValue.toDouble()) 0.0
            else valueToNormalized(value).coerceAtMost(normalizedMaxValue)
            invalidate()
        }

    var selectedMaxValue: T
        get() = normalizedToValue(normalizedMaxValue)
        set(value) {
            // With equal bounds the max thumb is pinned to the end; otherwise it cannot go below
            // the min thumb.
            normalizedMaxValue = if (absoluteMaxValue.toDouble() == absoluteMinValue.toDouble()) 1.0
            else valueToNormalized(value).coerceAtLeast(normalizedMinValue)
            invalidate()
        }

    /** Sets the bounds and selects the whole range. */
    protected fun initValues(minValue: T, maxValue: T) {
        absoluteMinValue = minValue
        absoluteMaxValue = maxValue
        normalizedMinValue = 0.0
        normalizedMaxValue = 1.0
        invalidate()
    }

    fun setOnRangeSeekBarChangeListener(listener: OnRangeSeekBarChangeListener<T>?) {
        this.listener = listener
    }

    /**
     * Conversion follows the runtime type of absoluteMinValue; integer types are rounded, e.g. Int
     * bounds 0..10 at fraction 0.37 give 3.7 and then 4. Any other Number type gets the Double
     * itself.
     */
    @Suppress("UNCHECKED_CAST")
    private fun normalizedToValue(normalized: Double): T {
        val min = absoluteMinValue.toDouble()
        val value = min + normalized * (absoluteMaxValue.toDouble() - min)
        return when (absoluteMinValue) {
            is Int -> Math.round(value).toInt()
            is Long -> Math.round(value)
            is Float -> value.toFloat()
            is Short -> Math.round(value).toInt().toShort()
            is Byte -> Math.round(value).toInt().toByte()
            else -> value
        } as T
    }

    private fun valueToNormalized(value: T): Double {
        val min = absoluteMinValue.toDouble()
        val range = absoluteMaxValue.toDouble() - min
        if (range == 0.0) return 0.0
        // Values outside the bounds are clamped, e.g. bounds 10..20 and value 25 give 1.0.
        return ((value.toDouble() - min) / range).coerceIn(0.0, 1.0)
    }

    /**
     * The line is inset by one thumb radius so thumbs at either end are drawn whole.
     */
    private val lineStart get() = paddingLeft + thumbRadius
    /**
     * Never negative, so a view narrower than two thumbs draws no line instead of a reversed one.
     */
    private val lineWidth get() = (width - paddingLeft - paddingRight - 2 * thumbRadius).coerceAtLeast(0f)

    private fun normalizedToScreen(normalized: Double): Float = (lineStart + normalized * lineWidth).toFloat()

    /**
     * A zero-width line maps every touch to the start instead of dividing by zero.
     */
    private fun screenToNormalized(x: Float): Double =
        if (lineWidth <= 0f) 0.0 else ((x - lineStart) / lineWidth).toDouble().coerceIn(0.0, 1.0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else getDpInt(200)
        // The height is one thumb diameter plus padding, cut down to the given size when the
        // parent sets one.
        var height = (2 * thumbRadius).toInt() + paddingTop + paddingBottom
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = minOf(height, MeasureSpec.getSize(heightMeasureSpec))
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val minX = normalizedToScreen(normalizedMinValue)
        val maxX = normalizedToScreen(normalizedMaxValue)
        paint.style = Paint.Style.FILL
        paint.color = inactiveColor
        // The grey full line is drawn first, then the coloured stretch between the thumbs over it,
        // then both thumbs on top.
        canvas.drawRect(lineStart, centerY - lineHeight / 2, lineStart + lineWidth, centerY + lineHeight / 2, paint)
        paint.color = activeColor
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint)
        canvas.drawCircle(minX, centerY, thumbRadius, paint)
        canvas.drawCircle(maxX, centerY, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A down that hits neither thumb is handed to View and ends this call, so no drag
                // starts.
                pressedThumb = evalPressedThumb(event.x) ?: return super.onTouchEvent(event)
                isPressed = true
                isDragging = true
                // Stops scrolling parents from taking over the gesture while a thumb is dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
                trackTouchEvent(event)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> if (pressedThumb != null) {
                trackTouchEvent(event)
                if (isNotifyWhileDragging) notifyValuesChanged()
            }
            // A cancel also updates the thumb from the last position and notifies the listener,
            // but only an up counts as a click.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (pressedThumb != null) {
                trackTouchEvent(event)
                isDragging = false
                isPressed = false
                pressedThumb = null
                invalidate()
                notifyValuesChanged()
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        // Once enabled, the view keeps the whole gesture after a down that started a drag.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun notifyValuesChanged() {
        listener?.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue)
    }

    private fun trackTouchEvent(event: MotionEvent) {
        val normalized = screenToNormalized(event.x)
        when (pressedThumb) {
            // The thumbs cannot cross: dragging min past max stops it at max, and the reverse.
            Thumb.Min -> normalizedMinValue = normalized.coerceAtMost(normalizedMaxValue)
            Thumb.Max -> normalizedMaxValue = normalized.coerceAtLeast(normalizedMinValue)
            null -> Unit
        }
        invalidate()
    }

    /** The thumb under the touch, the nearer one when both are in reach; null when none is. */
    private fun evalPressedThumb(touchX: Float): Thumb? {
        val minDistance = Math.abs(touchX - normalizedToScreen(normalizedMinValue))
        val maxDistance = Math.abs(touchX - normalizedToScreen(normalizedMaxValue))
        // A thumb is in reach within two radii of its centre, so the touch area is larger than the
        // drawn circle.
        val minInRange = minDistance <= thumbRadius * 2
        val maxInRange = maxDistance <= thumbRadius * 2
        return when {
            // When both are in reach, the half of the view that was touched decides. With both
            // thumbs at the right end, a touch at 90% of the width picks Min, which can move left.
            // At the left end a touch there picks Max, which can move right.
            minInRange && maxInRange -> if (touchX / width > 0.5f) Thumb.Min else Thumb.Max
            minInRange -> Thumb.Min
            maxInRange -> Thumb.Max
            else -> null
        }
    }
}
