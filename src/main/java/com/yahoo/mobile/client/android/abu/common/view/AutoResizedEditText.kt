/*
 * Fits an editable text's size to its view by picking the largest pixel size, from a minimum up to
 * a set maximum, at which the text fits the content area and the line limit. Setters for size,
 * lines and caching store their value and call adjustTextSize. That method measures the free space
 * and runs efficientTextSizeSearch, which returns a size cached by text length or else runs
 * binarySearch, probing candidate sizes through _sizeTester. Size changes and text edits clear the
 * cache first, and _initialized keeps adjustment off until the init block has set the bounds.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatEditText

class AutoResizedEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatEditText(context, attrs, defStyle) {
    /**
     * Separate paint used for measuring candidate sizes, so probing sets sizes on this copy and
     * not on the view's own paint; setTypeface creates it.
     */
    private var textPaint: TextPaint? = null
    private val _availableSpaceRect =
        RectF()
    /**
     * Maps text length to the size last found for it; a stored 0 reads as absent, since
     * SparseIntArray returns 0 for missing keys.
     */
    private val _textCachedSizes =
        SparseIntArray()
    /**
     * Content width in pixels, which is both the search rect's width and the wrap width of
     * multi-line probe layouts.
     */
    private var _widthLimit = 0
    private var _minTextSize = 0f
    /**
     * Search bounds in pixels; binarySearch treats the maximum as exclusive.
     */
    private var _maxTextSize = 0f
    private var _spacingMulti = 1.0f
    private var _spacingAdd = 0f
    private var _enableSizeCache = true
    private var _initialized = false
    private var _maxLines = 0

    /**
     * Becomes the new upper bound; the cache is cleared because sizes found under the old bound
     * may no longer be the largest fit.
     */
    override fun setTextSize(size: Float) {
        // Scaled pixels, like the platform's one-argument setter.
        _maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        _textCachedSizes.clear()
        adjustTextSize()
    }

    override fun setTextSize(unit: Int, size: Float) {
        val c = getContext()
        val r = if (c == null) Resources.getSystem() else c.resources
        _maxTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        _textCachedSizes.clear()
        adjustTextSize()
    }

    /**
     * Only records the spacing for probe layouts; nothing is re-searched here and the cache is
     * kept.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        _spacingMulti = mult
        _spacingAdd = add
    }

    // Lower bound for text size
    fun setMinTextSize(minTextSize: Float) {
        // Used directly as pixels, since adjustTextSize truncates it to an int start size.
        _minTextSize = minTextSize
        reAdjust()
    }

    override fun setMaxLines(maxlines: Int) {
        // The limit is mirrored in _maxLines because the tester reads it through getMaxLines to
        // reject layouts with too many lines.
        super.setMaxLines(maxlines)
        _maxLines = maxlines
        reAdjust()
    }

    /**
     * Returns the tracked limit, where -1 means no limit.
     */
    override fun getMaxLines(): Int = _maxLines

    override fun setSingleLine() {
        super.setSingleLine()
        _maxLines = 1
        reAdjust()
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

    override fun setLines(lines: Int) {
        super.setLines(lines)
        _maxLines = lines
        reAdjust()
    }

    fun setEnableSizeCache(enable: Boolean) {
        _enableSizeCache = enable
        _textCachedSizes.clear()
        adjustTextSize()
    }

    /**
     * Returns early before init or while the content width is not positive. Example: measured 300
     * wide with 20 padding per side gives a 260 width limit.
     */
    private fun adjustTextSize() {
        if (!_initialized) {
            return
        }
        val startSize = _minTextSize.toInt()
        val heightLimit =
            getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop()
        _widthLimit =
            getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()
        if (_widthLimit <= 0) {
            return
        }
        _availableSpaceRect.right = _widthLimit.toFloat()
        _availableSpaceRect.bottom = heightLimit.toFloat()
        // Calls the platform setter directly in pixels, since the overrides would take the result
        // as a new maximum and search again.
        super.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            efficientTextSizeSearch(
                startSize, _maxTextSize.toInt(),
                _sizeTester, _availableSpaceRect
            ).toFloat()
        )
    }

    /**
     * Answers -1 when the text fits at a size and 1 otherwise; it never answers 0, so binarySearch
     * runs until its bounds cross.
     */
    private val _sizeTester: SizeTester =
        object : SizeTester {
            val textRect = RectF()
            override fun onTestSize(
                suggestedSize: Int,
                availableSpace: RectF
            ): Int {
                textPaint!!.textSize = suggestedSize.toFloat()
                val text = getText().toString()
                // Single-line text is one font spacing tall and as wide as its whole measured run.
                val singleLine = getMaxLines() == 1
                if (singleLine) {
                    textRect.bottom = textPaint!!.fontSpacing
                    textRect.right = textPaint!!.measureText(text)
                } else {
                    val layout =
                        StaticLayout(
                            text, textPaint, _widthLimit, Layout.Alignment.ALIGN_NORMAL, _spacingMulti,
                            _spacingAdd, true
                        )
                    // Return too large if there are too many lines of text when setMaxLines is used
                    if (getMaxLines() != -1 && layout.lineCount > getMaxLines()) {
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
                // Pins the rect to the origin so contains compares only width and height against
                // the space, which also starts at 0,0.
                textRect.offsetTo(0f, 0f)
                if (availableSpace.contains(textRect)) {
                    // may be too small, don't worry we will find the best match
                    return -1
                }
                // too big
                return 1
            }
        }

    /**
     * binary search to find the best size for the text
     */
    private fun binarySearch(
        start: Int, end: Int, sizeTester: SizeTester,
        availableSpace: RectF
    ): Int {
        // Searches start up to end - 1, keeping the best fit. Example with start 12 and end 16: 13
        // fits so lo becomes 14; 14 is too big so lastBest and hi become 13; the bounds cross and
        // 13 is returned. If start is not below end, start comes back untried.
        var lastBest: Int
        var lo = start
        var hi = end - 1
        lastBest = lo
        while (lo <= hi) {
            // Infix ushr binds looser than +, so this is (lo + hi) / 2 without sign trouble.
            val mid = lo + hi ushr 1
            val midValCmp =
                sizeTester.onTestSize(mid, availableSpace)
            if (midValCmp < 0) {
                lastBest = lo
                lo = mid + 1
            } else if (midValCmp > 0) {
                lastBest = mid - 1
                hi = lastBest
            } else {
                return mid
            }
        }
        // make sure to return last best
        // this is what should always be returned
        return lastBest
    }

    /**
     * Cache entries are keyed by text length alone, so texts of equal length get the same size; a
     * result of 0 is stored but reads as a miss and is searched again.
     */
    private fun efficientTextSizeSearch(
        start: Int, end: Int,
        sizeTester: SizeTester, availableSpace: RectF
    ): Int {
        if (!_enableSizeCache) {
            return binarySearch(
                start, end, sizeTester,
                availableSpace
            )
        }
        val text = getText().toString()
        val key = text.length
        var size = _textCachedSizes[key]
        if (size != 0) {
            return size
        }
        size = binarySearch(start, end, sizeTester, availableSpace)
        _textCachedSizes.put(key, size)
        return size
    }

    private fun reAdjust() {
        adjustTextSize()
    }

    public override fun onSizeChanged(
        width: Int, height: Int, oldwidth: Int,
        oldheight: Int
    ) {
        // Fits depend on the space, so every size change clears the cache, but a new search runs
        // only when a dimension actually changed.
        _textCachedSizes.clear()
        super.onSizeChanged(width, height, oldwidth, oldheight)
        if (width != oldwidth || height != oldheight) {
            reAdjust()
        }
    }

    public override fun onTextChanged(
        text: CharSequence, start: Int, before: Int,
        after: Int
    ) {
        super.onTextChanged(text, start, before, after)
        // Edits invalidate sizes cached by length; before init the adjustment below returns at
        // once anyway.
        if (_initialized) {
            _textCachedSizes.clear()
        }
        reAdjust()
    }

    override fun setTypeface(tf: Typeface?) {
        // The measuring paint is copied from the view's paint once, then gets each new typeface so
        // probes measure the font actually shown.
        if (null == textPaint) {
            textPaint = TextPaint(paint)
        }
        textPaint!!.typeface = tf
        super.setTypeface(tf)
    }

    interface SizeTester {
        /**
         * @return -1 if the text fits in availableSpace (it may be too small),
         * 0 if just right, 1 if too big
         */
        fun onTestSize(suggestedSize: Int, availableSpace: RectF): Int
    }

    companion object {
        private const val NO_LINE_LIMIT = -1
    }

    /**
     * Runs after the property initializers: the maximum starts at the current text size in pixels,
     * the minimum at 12sp in pixels, and only then is adjustment enabled.
     */
    init {
        _maxTextSize = textSize
        if (_maxLines == 0) {
            // no value was assigned during construction
            _maxLines = NO_LINE_LIMIT
        }
        _minTextSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12f, getResources()
                    .displayMetrics
            )
        _initialized = true
    }
}
