/*
 * A text view that shows a limited number of lines, ends cut-off text with an HTML-styled suffix,
 * and switches between a collapsed and an expanded line limit when tapped. Setting text records it
 * as originalText and raises logicalChange; the next onLayout clears the flag and calls trim. trim
 * asks shouldEllipse whether the layout overflows and, if so, builds a shortened copy with
 * getAdjustedEllipsizeEndText, storing it as the expanded or collapsed text according to the
 * current line limit. Taps go through the internal listener, which changes the limit with
 * setMaxLines, tells mListener, and sets the full text again so the next layout trims it again.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.text.Html
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.yvideosdk.R

/**
 * A TextView that can be expanded or collapsed.
 */
open class ExpandableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var mCollapsedText: CharSequence? = null
    private var mExpandedText: CharSequence? = null
    private var mBufferType: BufferType? = null
    private var mCollapseMaxLines: Int = COLLAPSED_LINE_COUNT
    private var mExpandMaxLines: Int = EXPANDED_LINE_COUNT
    private var mEllipsizeText: CharSequence? = null
    var mListener: OnCustomEventListener? = null
    var originalText: CharSequence = ""
        private set

    @VisibleForTesting
    var localMaxLines: Int = COLLAPSED_LINE_COUNT
        private set
    var logicalChange: Boolean = false

    /**
     * Calls super.setText directly, so logicalChange stays false and showing trimmed text does not
     * cause another trim on the next layout.
     */
    private fun setText() {
        super.setText(getDisplayableText(), mBufferType)
    }

    /**
     * Every outside text change is kept untrimmed in originalText and marked so that the next
     * onLayout trims it once.
     */
    override fun setText(text: CharSequence, type: BufferType) {
        logicalChange = true
        originalText = text
        mBufferType = type
        super.setText(text, type)
    }

    /**
     * Returns the first span range holding index (lower inclusive, upper exclusive), or null when
     * there is none.
     */
    private fun computeCharacterStyleRange(characterStyleRanges: List<Range<Int>>?, index: Int): Range<Int>? {
        if (characterStyleRanges == null || characterStyleRanges.isEmpty()) return null
        for (range: Range<Int> in characterStyleRanges) {
            if (range.contains(index)) return range
        }
        return null
    }

    /**
     * Gives one Range per CharacterStyle span, from its start offset to its end offset.
     */
    private fun computeCharacterStyleRanges(text: CharSequence): List<Range<Int>> {
        val spannable = SpannableStringBuilder.valueOf(text)
        val spans = spannable.getSpans(0, spannable.length, CharacterStyle::class.java)
        if (spans == null || spans.isEmpty()) return ArrayList()

        val list = ArrayList<Range<Int>>()

        spans.forEach { span ->
            list.add(Range(spannable.getSpanStart(span), spannable.getSpanEnd(span)))
        }
        return list
    }

    /**
     * Returns how many lines fully fit in the padded height, or else the smaller of localMaxLines
     * and the layout's line count. For example, with a content height of 100 and line bottoms of
     * 40, 80 and 120, it returns 2.
     */
    private fun computeMaxLineCount(layout: Layout): Int {
        val maxHeight = measuredHeight - paddingTop - paddingBottom
        val lineCount = layout.lineCount
        for (i in 0 until lineCount) {
            if (maxHeight < layout.getLineBottom(i)) {
                return i
            }
        }
        if (localMaxLines > layout.lineCount) {
            return layout.lineCount
        }
        return localMaxLines
    }

    private fun isExceedMaxLine(layout: Layout): Boolean {
        // A limit of zero or less never counts as exceeded.
        return layout.lineCount > localMaxLines && localMaxLines > 0
    }

    private fun isOutOfBounds(layout: Layout): Boolean {
        return layout.height > measuredHeight - paddingBottom - paddingTop
    }

    private fun setEllipsizeText(ellipsizeText: String) {
        mEllipsizeText = Html.fromHtml(ellipsizeText)
    }

    private fun trim() {
        // Does nothing until a layout exists.
        val layout = viewLayout ?: return

        var originalLen: CharSequence = originalText
        if (shouldEllipse(layout)) {
            val spannableSB = SpannableStringBuilder(getAdjustedEllipsizeEndText(layout))
            originalLen = spannableSB
        }

        // The trimmed text is stored only for the current state. The other state's text is left as
        // it was.
        if (shouldExpand()) {
            mExpandedText = originalLen
        } else {
            mCollapsedText = originalLen
        }

        setText()
    }

    /**
     * Only changes the limit. It does not set logicalChange, so the next onLayout trims again only
     * if the text was set since the last trim.
     */
    fun collapse() {
        setMaxLines(mCollapseMaxLines)
        requestLayout()
    }

    /**
     * Removes code points from the end until the removed tail is at least widthDiff wide, and
     * returns that tail's length in chars. A cut that falls inside a styled span moves to the
     * span's start, so the span is removed whole. Example: "abcd" at 6px per char with widthDiff
     * 10 removes d (tail 6, 4 still needed), then c (tail 12), and returns 2.
     */
    fun computeRemovedEllipsizeEndCharacterCount(widthDiff: Int, text: CharSequence): Int {
        if (TextUtils.isEmpty(text)) {
            return 0
        }
        val charRanges = computeCharacterStyleRanges(text)
        var offset = 0
        var widthDiffCopy = widthDiff
        var textString = text.toString()
        var textLength = text.length
        var totalStringLengthInCodePoints = textString.codePointCount(0, textLength)
        while (totalStringLengthInCodePoints > 0 && widthDiffCopy > 0) {

            // Drop code points from the end, never splitting a styled span,
            // until the width of the removed tail reaches widthDiff
            --totalStringLengthInCodePoints

            offset = textString.offsetByCodePoints(0, totalStringLengthInCodePoints)
            val range = computeCharacterStyleRange(charRanges, offset)
            if (range != null) {
                offset = range.lower
                totalStringLengthInCodePoints = textString.codePointCount(0, offset)
            }
            // The width is measured again on the whole removed tail each time, not added up char
            // by char.
            widthDiffCopy = widthDiff - Layout.getDesiredWidth(
                    text.subSequence(offset, text.length), paint
            ).toInt()
        }
        // Returns a count in chars, so a surrogate pair counts as 2.
        return textLength - textString.offsetByCodePoints(0, totalStringLengthInCodePoints)
    }

    fun expand() {
        setMaxLines(mExpandMaxLines)
        requestLayout()
    }

    /**
     * Cuts originalText at the end of the last visible line. When that line plus the suffix is
     * wider than the content width, the overflow is removed first. For example, a line width of
     * 300, a last line of 280 and a suffix of 41 give 321, so 21px of text is removed.
     */
    open fun getAdjustedEllipsizeEndText(layout: Layout): CharSequence? {
        val strText = originalText
        val lineWidth = layout.width - paddingLeft - paddingRight
        val maxLineCount = computeMaxLineCount(layout)
        val lastLineWidth = layout.getLineWidth(if (maxLineCount == 0) 0 else maxLineCount - 1).toInt()
        val endIndexOfLastTextInLayout = layout.getLineEnd(if (maxLineCount == 0) 0 else maxLineCount - 1)
        var endIndexEllipsizeText = if (endIndexOfLastTextInLayout > strText.length) {
            strText.length
        } else {
            endIndexOfLastTextInLayout
        }
        val widthRequiredForEllipsize = lastLineWidth + suffixWidth

        val builder = SpannableStringBuilder()
        if (widthRequiredForEllipsize > lineWidth) {
            val numOfCharacters = computeRemovedEllipsizeEndCharacterCount(widthRequiredForEllipsize - lineWidth,
                strText.subSequence(0, endIndexEllipsizeText))
            endIndexEllipsizeText -= numOfCharacters
            builder.append(strText.subSequence(0, endIndexEllipsizeText))
            builder.append(mEllipsizeText)
        } else {
            builder.append(strText.subSequence(0, endIndexEllipsizeText))
            // When nothing was cut off, no suffix is added.
            if (builder.toString().length < strText.length) {
                builder.append(mEllipsizeText)
            }
        }

        // Lets links in the spanned text react to taps.
        movementMethod = LinkMovementMethod.getInstance()
        return builder
    }

    class Range<T: Comparable<T>>
    constructor(
        val lower: T,
        val upper: T
    ) {
        init {
            if (lower <= upper) {
                // ok
            } else {
                // Rejects a reversed range.
                throw IllegalArgumentException("lower must be less than or equal to upper")
            }
        }

        /**
         * Return true if the value passed is contained in this range.
         * lower inclusive, upper exclusive
         */
        operator fun contains(value: T): Boolean {
            return !(value < lower || value >= upper)
        }
    }

    fun getDisplayableText(): CharSequence? {
        if (shouldExpand()) {
            return mExpandedText
        }
        return mCollapsedText
    }

    /**
     * The suffix's rendered width with the current paint, plus one pixel.
     */
    @VisibleForTesting
    val suffixWidth: Int
        get() = Layout.getDesiredWidth(mEllipsizeText, paint).toInt() + 1

    @VisibleForTesting
    open val viewLayout: Layout?
        get() {
            return this.layout
        }

    @VisibleForTesting
    fun getWidthDiff(layout: Layout): Int {
        val lineWidth = layout.width - paddingLeft - paddingRight
        val currentMaxLines = computeMaxLineCount(layout)
        val lastLineWidth = layout.getLineWidth(currentMaxLines - 1).toInt()
        val lastLineCharacterEndIndex = layout.getLineEnd(currentMaxLines - 1)
        val spaceReservedForEllipsize = suffixWidth
        val widthToShrink = lastLineWidth + spaceReservedForEllipsize
        return widthToShrink - lineWidth
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (logicalChange) {
            // The flag is cleared before trim runs, so a layout that trim itself causes does not
            // trim again.
            logicalChange = false
            // Views that are GONE are not trimmed, and the flag is still cleared.
            if (visibility != View.GONE) {
                trim()
            }
        }

    }

    fun setCollapseMaxLines(maxLines: Int) {
        mCollapseMaxLines = maxLines
    }

    fun setCustomEventListener(eventListener: OnCustomEventListener?) {
        mListener = eventListener
    }

    fun setExpandMaxLines(maxLines: Int) {
        mExpandMaxLines = maxLines
    }

    /**
     * Also picks the suffix: "..." when the new limit equals the expanded limit, otherwise the
     * collapsed suffix. If both limits are equal, "..." is always used.
     */
    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        localMaxLines = maxLines
        setEllipsizeText(if (localMaxLines == mExpandMaxLines) "..." else COLLAPSED_ELLIPSIZE_TEXT)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The constructor keeps the real click listener by calling super, so outside listeners
        // must use setCustomEventListener.
        throw UnsupportedOperationException("Use setCustomEventListener(OnClickListener) instead")
    }

    @VisibleForTesting
    open fun shouldEllipse(layout: Layout): Boolean {
        return isExceedMaxLine(layout) || isOutOfBounds(layout)
    }

    fun shouldExpand(): Boolean {
        return localMaxLines == mExpandMaxLines
    }

    companion object {
        /**
         * Parsed with Html.fromHtml, so the tags show as bold text and not as characters.
         */
        private const val COLLAPSED_ELLIPSIZE_TEXT = "... <b>See more</b>"
        private const val COLLAPSED_LINE_COUNT = 2
        private const val EXPANDED_ELLIPSIZE_TEXT = "..."
        private const val EXPANDED_LINE_COUNT = 5
    }

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        arr.recycle()
        originalText = text

        // localMaxLines starts at the collapsed count, so the default suffix is the collapsed one.
        if (mEllipsizeText == null) {
            setEllipsizeText(COLLAPSED_ELLIPSIZE_TEXT)
        }

        super.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Setting layoutParams to the same value triggers a new layout.
                layoutParams = layoutParams
                setText()

                var isExpanding = true
                val lines: Int
                // Toggles: leaving the expanded limit collapses, and any other limit expands. The
                // listener gets true only when expanding.
                if (localMaxLines == mExpandMaxLines) {
                    lines = mCollapseMaxLines
                    isExpanding = false
                } else {
                    lines = mExpandMaxLines
                }

                setMaxLines(lines)

                mListener?.onEvent(isExpanding)

                invalidate()
                // Sets the full text again as spannable and raises logicalChange, so the next
                // onLayout trims it for the new limit.
                setText(originalText, BufferType.SPANNABLE)
                requestLayout()
            }
        })
    }

    interface OnCustomEventListener {
        fun onEvent(expanding: Boolean)
    }

}
