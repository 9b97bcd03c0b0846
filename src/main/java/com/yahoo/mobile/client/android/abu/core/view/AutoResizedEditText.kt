package com.yahoo.mobile.client.android.abu.core.view

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText

/**
 * This custom Editext control will adapt the size of text as it resizes the textbox. Uses binary
 * search algorithm for resizing the text.
 */
class AutoResizedEditText : AppCompatEditText {

    /**
     * true if the size cache is enabled. False otherwise.
     */
    private var _enableSizeCache = true

    /**
     * true once construction has finished and the text size may be adjusted. False otherwise.
     */
    private var _initialized = false
    /**
     * 0 only until the constructor runs, where it becomes NO_LINE_LIMIT.
     */
    private var _maxLines = 0
    private var _minTextSize: Float
    /**
     * The size set at construction is the upper bound of the search; setTextSize overrides it.
     */
    private var _maxTextSize = textSize
    private var _spacingAdd = 0f
    private var _spacingMulti = 1.0f

    private var _widthLimit = 0

    private var textPaint: TextPaint? = null

    // Following variables are cached for speeding up.
    private val _availableSpaceRect = RectF()
    /**
     * Keyed by text length only: two different texts of equal length share a cached size until the
     * cache is cleared.
     */
    private val _textCachedSizes = SparseIntArray()
    private val _sizeTester: SizeTester

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Lower bound of the search, 12sp converted to pixels with the current density, e.g. 36px
        // at density 3.
        _minTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12F,
            resources.displayMetrics
        )

        // max lines
        if (_maxLines == 0) {
            _maxLines = NO_LINE_LIMIT
        }

        _sizeTester = object : SizeTester {
            val textRect = RectF()

            @TargetApi(16)
            override fun onTestSize(suggestedSize: Int, availableSpace: RectF): Int {
                // Throws if no typeface was set yet, since textPaint is created only in
                // setTypeface.
                textPaint!!.textSize = suggestedSize.toFloat()
                val text = text.toString()
                // Single-line text is measured as one unwrapped line: height is the font spacing,
                // width the full text width.
                if (maxLines == 1) {
                    textRect.bottom = textPaint!!.fontSpacing
                    textRect.right = textPaint!!.measureText(text)
                } else {
                    val layout = StaticLayout(
                        text, textPaint, _widthLimit,
                        Layout.Alignment.ALIGN_NORMAL, _spacingMulti, _spacingAdd, true
                    )

                    // Return early if we have more lines
                    Log.d("NLN", "Current Lines = " + layout.lineCount.toString())
                    Log.d("NLN", "Max Lines = " + maxLines.toString())
                    if (getMaxLines() != NO_LINE_LIMIT && layout.lineCount > getMaxLines()) {
                        // Too many wrapped lines counts as "does not fit" whatever the measured
                        // height.
                        return 1
                    }
                    textRect.bottom = layout.height.toFloat()
                    var maxWidth = -1
                    for (i in 0 until layout.lineCount) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = layout.getLineWidth(i).toInt()
                        }
                    }
                    textRect.right = maxWidth.toFloat()
                }
                // The available rect starts at the origin, so the text rect is moved there before
                // the containment test.
                textRect.offsetTo(0f, 0f)
                return if (!availableSpace.contains(textRect)) {
                    1
                } else {
                    -1
                }
            }
        }

        // by default we're good to go
        _initialized = true
    }

    /**
     * Re size the font so the specified text fits in the text box assuming the text box is the
     * specified width.
     */
    private fun adjustTextSize() { // Do not resize if the view is not initialized or has no width
        if (!_initialized) {
            return
        }
        // Sizes are searched as whole pixels; fractional min and max sizes are truncated.
        val startSize = _minTextSize.toInt()
        val heightLimit: Int = measuredHeight - compoundPaddingBottom -
            compoundPaddingTop
        _widthLimit =
            measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // Zero or negative width means not laid out yet; the size is left unchanged.
        if (_widthLimit <= 0) {
            return
        }
        _availableSpaceRect.right = _widthLimit.toFloat()
        _availableSpaceRect.bottom = heightLimit.toFloat()
        // Calls the super version so the fitted size does not replace the stored maximum set
        // through the overrides.
        super.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            efficientTextSizeSearch(
                startSize,
                _maxTextSize.toInt(),
                _sizeTester,
                _availableSpaceRect
            )
                .toFloat()
        )
    }

    private fun binarySearch(
        start: Int,
        end: Int,
        sizeTester: SizeTester,
        availableSpace: RectF
    ): Int {
        var lastBest = start
        var lo = start
        // The end bound is exclusive, so the maximum size itself is never tested.
        var hi = end - 1
        var mid = 0
        while (lo <= hi) {
            // Unsigned shift halves the sum without sign trouble on overflow; shift binds looser
            // than plus, so this is (lo + hi) / 2.
            mid = lo + hi ushr 1
            val midValCmp = sizeTester.onTestSize(mid, availableSpace)
            if (midValCmp < 0) {
                lastBest = lo
                lo = mid + 1
            } else if (midValCmp > 0) {
                lastBest = hi
                hi = mid - 1
                lastBest = hi
            } else {
                return mid
            }
        }
        // make sure to return last best
        // this is what should always be returned
        return lastBest
    }

    private fun efficientTextSizeSearch(
        start: Int,
        end: Int,
        sizeTester: SizeTester,
        availableSpace: RectF
    ): Int {
        if (!_enableSizeCache) {
            return binarySearch(start, end, sizeTester, availableSpace)
        }
        val text = text.toString()
        val key = text.length
        val size = _textCachedSizes[key]
        // SparseIntArray returns 0 for a missing key, so 0 means "not cached"; a computed size of
        // 0 would be recomputed each time.
        if (size != 0) {
            return size
        }
        val tmpSize = binarySearch(start, end, sizeTester, availableSpace)
        _textCachedSizes.put(key, tmpSize)
        return tmpSize
    }

    private fun reAdjust() {
        adjustTextSize()
    }

    /**
     * Get the max lines that auto-resized textview can handle.
     *
     * @return the max lines are allowed.
     */
    override fun getMaxLines(): Int {
        return _maxLines
    }

    /**
     * {@inheritDoc}
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Cleared before measuring because cached sizes are only valid for the old dimensions.
        _textCachedSizes.clear()
        super.onSizeChanged(w, h, oldw, oldh)
        // Size adjustment only when dimensions really changed.
        if (w != oldw || h != oldh) {
            reAdjust()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        if (_initialized) {
            _textCachedSizes.clear()
        }
        // Each edit may change the fitting size, so the text is refitted on every change.
        reAdjust()
    }

    /**
     * Set the value of {@code _enableSizeCache}. If the value is set from false to true and the
     * view size has changed, we need to adjust the text size immediately. Also, as long as the
     * value of {@code _enableSizeCache} is updated, the cache should be cleared.
     *
     * @param enable true if the size cache should be enabled. False otherwise.
     */
    fun setEnableSizeCache(enable: Boolean) {
        _enableSizeCache = enable
        _textCachedSizes.clear()
        adjustTextSize()
    }

    /**
     * {@inheritDoc}
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        // Kept so the multi-line StaticLayout test uses the same spacing as the view.
        _spacingMulti = mult
        _spacingAdd = add
    }

    /**
     * {@inheritDoc}
     */
    override fun setLines(lines: Int) {
        super.setLines(lines)
        _maxLines = lines
        reAdjust()
    }

    /**
     * {@inheritDoc}
     */
    override fun setMaxLines(maxlines: Int) {
        super.setMaxLines(maxlines)
        _maxLines = maxlines
        reAdjust()
    }

    /**
     * Set the lower text size limit and invalidate the view.
     *
     * @param minTextSize The text size in pixels.
     */
    fun setMinTextSize(minTextSize: Float) {
        _minTextSize = minTextSize
        reAdjust()
    }

    /**
     * {@inheritDoc}
     */
    override fun setSingleLine() {
        super.setSingleLine()
        _maxLines = 1
        reAdjust()
    }

    /**
     * {@inheritDoc}
     */
    override fun setTextSize(size: Float) {
        // This one-argument form takes scaled pixels, like the platform setter, and converts
        // them to pixels.
        _maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        _textCachedSizes.clear()
        adjustTextSize()
    }

    /**
     * {@inheritDoc}
     */
    override fun setTypeface(tf: Typeface?) {
        if (textPaint == null) {
            // Copies the view's current paint once; later calls only change the typeface on that
            // copy.
            textPaint = TextPaint(paint)
        }
        textPaint!!.typeface = tf
        super.setTypeface(tf)
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        if (singleLine) {
            _maxLines = 1
        } else {
            _maxLines = NO_LINE_LIMIT
        }
        reAdjust()
    }

    private interface SizeTester {
        /**
         * This method should test whether the text fits in the availableSpace given the desired text size.
         * It should return -1 if there is more than enough space, 1 if there is not enough space,
         * and 0 if the text fits properly.
         *
         * @param suggestedSize  the size will be tested to determine whether it can fit the available
         * space
         * @param availableSpace the available space that should be used to display text.
         * @return -1 if there is more than enough space for the text. 1 if there is not enough space.
         * 0 if the text fits properly.
         */
        fun onTestSize(suggestedSize: Int, availableSpace: RectF): Int
    }

    override fun setTextSize(unit: Int, size: Float) {
        val c: Context? = context
        // Falls back to system resources for the unit conversion when no context is available.
        val r: Resources = if (c == null) {
            Resources.getSystem()
        } else {
            c.resources
        }
        // Converted to pixels, e.g. 20sp at density 2 with default font scale becomes a 40px
        // maximum.
        _maxTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        _textCachedSizes.clear()
        adjustTextSize()
    }

    companion object {
        private const val NO_LINE_LIMIT = -1
    }
}
