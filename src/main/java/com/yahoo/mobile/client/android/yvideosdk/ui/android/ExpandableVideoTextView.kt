package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.text.Html
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.yvideosdk.R

/**
 * Expandable text view that keeps hyperlinks and other character styles intact while trimming
 * the text and appending the ellipsize suffix.
 */

/** Extra pixel added to the measured width of the ellipsize suffix. */
private const val TEXT_TRIMMING_MATH_ADJUSTMENT = 1
abstract class ExpandableVideoTextView : BaseVideoTextView {

    private val collapsedEllipsizeText = "... <b>See more</b>"
    private val expandedEllipsizeText = "..."

    /**
     * Expanded view's line count, default to 5
     */
    private var expandedLineCount = 5

    /**
     * Collapsed view's line count, default to 2.
     */
    private var collapsedLineCount = 2

    /**
     * Set when the text changes so that the next layout pass trims it.
     */
    var logicalChange: Boolean = false
    /**
     * Get the original text without any Ellipsize or trimming.
     * @return original text passed in by the user
     */
    private var mOriginalText: CharSequence = ""

    /**
     * Get the collapsed text which potentially end with Ellipsize text,
     * based on available space and [.mEllipsizeText], empty until trimmed.
     * @return current trimmed collapsed text
     */
    private var mCollapsedText: CharSequence = ""

    /**
     * Get the expanded text which potentially end with Ellipsize text,
     * based on available space and [.mEllipsizeText], empty until trimmed.
     * @return current trimmed expanded text
     */
    private var mExpandedText: CharSequence = ""
    /**
     * Get current string to be displayed as Ellipsize ending
     * @return current ellipsize text
     */
    private var mEllipsizeText: CharSequence = ""

    /**
     * Get the maximum lines for current state, either the collapsed or the expanded maximum,
     * or the value last passed to [setMaxLines].
     *
     * @return current maximum lines limit
     */
    @get:VisibleForTesting
    var localMaxLines = 2
        private set
    /**
     * Maximum lines allowed while in collapsed state.
     */
    private var mCollapseMaxLines = 2

    /**
     * Maximum lines allowed while in expanded state.
     */
    private var mExpandMaxLines = 5

    /**
     * Buffer type of the text last set on this view.
     */
    private var mBufferType: BufferType? = null


    /**
     * Expanded means the current limit equals the expanded limit. If both limits are equal, the
     * view always counts as expanded.
     */
    open val isExpanded: Boolean
        get() = localMaxLines == mExpandMaxLines

    open val originalText: CharSequence?
        get() = mOriginalText

    val displayableText: CharSequence
        get() = if (isExpanded) mExpandedText else mCollapsedText

    @get:VisibleForTesting
    open val viewLayout: Layout?
        get() = layout

    @get:VisibleForTesting
    open val suffixWidth: Int
        get() = Layout.getDesiredWidth(mEllipsizeText, paint).toInt() + TEXT_TRIMMING_MATH_ADJUSTMENT

    constructor(context: Context) : super(context) {
        setCustomExpandableAttrs(context, null)
        setEllipsizeTextAndClickListener()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setCustomExpandableAttrs(context, attrs)
        setEllipsizeTextAndClickListener()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setCustomExpandableAttrs(context, attrs)
        setEllipsizeTextAndClickListener()
    }

    open fun setCustomAttrs(shouldStartCollapsed: Boolean, collapsedLineCount: Int, expandedLineCount: Int) {
        // Zero or negative counts are ignored, so a style attribute missing or set to 0 keeps the
        // defaults.
        if (collapsedLineCount > 0) {
            mCollapseMaxLines = collapsedLineCount
        }
        if (expandedLineCount > 0) {
            mExpandMaxLines = expandedLineCount
        }
        if (shouldStartCollapsed) {
            collapse()
        } else {
            expand()
        }
    }

    open fun setCollapseMaxLines(maxLines: Int) {
        mCollapseMaxLines = maxLines
    }

    open fun setExpandMaxLines(maxLines: Int) {
        mExpandMaxLines = maxLines
    }

    open fun collapse() {
        this.maxLines = mCollapseMaxLines
        requestLayout()
    }

    open fun expand() {
        this.maxLines = mExpandMaxLines
        requestLayout()
    }

    private fun setCustomExpandableAttrs(context: Context, attrs: AttributeSet?) {
        // Get the TextView attributes from style (if any).
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        // Initially start as collapsed by default
        val shouldStartCollapsed = a.getBoolean(R.styleable.ExpandableTextView_shouldStartCollapsed, true)
        // Collapsed maxLines
        val collapseMaxLines = a.getInt(R.styleable.ExpandableTextView_collapseMaxLines, 0)
        // Expanded maxLines
        val expandMaxLines = a.getInt(R.styleable.ExpandableTextView_expandMaxLines, 0)
        a.recycle()

        setCustomAttrs(shouldStartCollapsed, collapseMaxLines, expandMaxLines)
    }
    /**
     * Override to adjust text, based on state[.isExpanded] and
     * buffer type
     */
    @Override
    override fun onLayout(changed: Boolean,
                          left: Int,
                          top: Int,
                          right: Int,
                          bottom: Int) {

        super.onLayout(changed, left, top, right, bottom)

        // The flag is cleared before trim(), because trim() calls super.setText and so does not
        // set it again; this prevents a trim on every layout pass.
        if (logicalChange) {
            logicalChange = false
            // A GONE view has no usable layout size, so its trim waits until the text changes
            // again.
            if (visibility != View.GONE) {
                trim()
            }
        }
    }

    private fun setEllipsizeText(ellipsizeText: String?) {
        val ellipsizeTextWithoutNull = ellipsizeText ?: ""
        val ellpsizeWithFormation: Spanned = Html.fromHtml(ellipsizeTextWithoutNull)
        mEllipsizeText = ellpsizeWithFormation
    }

    private fun setEllipsizeTextAndClickListener() {
        // Once setMaxLines in the constructor has chosen a suffix, it is not overwritten here.
        if (mEllipsizeText.isEmpty()) {
            setEllipsizeText(collapsedEllipsizeText)
        }
        setOnClickListener(createOnClickListener())
    }
    @Override
    override fun setText(text: CharSequence, type: BufferType) {
        // The original is kept untrimmed so that each later layout or toggle trims from the full
        // text, not from an already-cut one.
        logicalChange = true
        mOriginalText = text
        mBufferType = type
        super.setText(text, type)
    }

    @Override
    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        localMaxLines = maxLines
        // The suffix follows the state: the expanded state gets a plain ellipsis, and any other
        // limit gets the "See more" prompt.
        setEllipsizeText(
                if (localMaxLines == mExpandMaxLines)
                    expandedEllipsizeText
                else
                    collapsedEllipsizeText)
    }

    private fun setText() {
        // Calls the superclass directly so the overridden setText does not overwrite mOriginalText
        // with the trimmed text.
        super.setText(displayableText, mBufferType)
    }

    private fun isExceedMaxLine(layout: Layout): Boolean {
        return layout.lineCount > localMaxLines && localMaxLines > 0
    }

    private fun isOutOfBounds(layout: Layout): Boolean {
        return layout.height > measuredHeight - paddingBottom - paddingTop
    }

    private fun trim() {

        // Before the first layout there is nothing to measure, so trimming is skipped.
        val viewLayout = viewLayout ?: return
        var text = mOriginalText

        if (shouldEllipse(viewLayout)) {

            text = SpannableStringBuilder(getAdjustedEllipsizeEndText(viewLayout))
        }

        // Only the cache for the current state is refreshed; the other one is rebuilt after the
        // next toggle.
        if (isExpanded) {
            mExpandedText = text
        } else {
            mCollapsedText = text
        }
        setText()
    }

    @VisibleForTesting
    open fun shouldEllipse(layout: Layout): Boolean {
        return isExceedMaxLine(layout) || isOutOfBounds(layout)
    }

    /**
     * Extract sequence of text and add [.mEllipsizeText], providing ellipsize at the end of line.
     *
     * @param layout View layout to get dimensions from
     * @return adjusted string with ellipsize text
     */
    open fun getAdjustedEllipsizeEndText(layout: Layout): CharSequence? {
        // The original text is used as it is, so its spans stay in the trimmed result.
        val strippedText = mOriginalText
        val textWidth = layout.width - paddingLeft - paddingRight
        val lineCount = computeMaxLineCount(layout)
        val ellipsizeTextWidth = suffixWidth // get width for text, and a small rounding adjustment
        // A count of zero would give line -1, so it is clamped to the first line.
        val lastLine = if (lineCount == 0) 0 else lineCount - 1
        val lineWidth = layout.getLineWidth(lastLine).toInt()
        val endOfLastLine = if (lineCount == 0) 0 else lineCount - 1
        val lineEnd = layout.getLineEnd(endOfLastLine).let {
            // getLineEnd can point past the original text when the layout holds a longer displayed
            // string; clamping keeps the subSequence calls below in range.
            if (it > strippedText.length) strippedText.length else it
        }
        val widthDiff = lineWidth + ellipsizeTextWidth - textWidth
        val subText = SpannableStringBuilder()
        if (widthDiff > 0) {
            // Only the text up to the end of the last visible line is measured, so the removed
            // count is taken from that prefix. For example, a prefix of 120 chars with a count of
            // 6 keeps chars 0 to 113 and then the suffix.
            val removedCharacterCount = computeRemovedEllipsizeEndCharacterCount(widthDiff, strippedText.subSequence(0, lineEnd))
            subText.append(strippedText.subSequence(0, lineEnd - removedCharacterCount))
            subText.append(mEllipsizeText)
        } else {
            // Nothing overflows the width, so the suffix is added only when the cut at the last
            // visible line dropped text; a text that already fits ends without it.
            subText.append(strippedText.subSequence(0, lineEnd))
            if (subText.toString().length < strippedText.length) {
                subText.append(mEllipsizeText)
            }
        }
        movementMethod = LinkMovementMethod.getInstance()
        return subText
    }

    /**
     * Computes how much the last visible line plus the ellipsize suffix exceeds the available width.
     *
     * @param layout View layout to get dimensions from
     * @return exceeding width in pixels, negative if the suffix fits
     */
    @VisibleForTesting
    open fun getWidthDiff(layout: Layout): Int {
        val textWidth = layout.width - paddingLeft - paddingRight
        val lastLine = computeMaxLineCount(layout) - 1
        val lineWidth = layout.getLineWidth(lastLine).toInt()
        layout.getLineEnd(lastLine)
        return suffixWidth + lineWidth - textWidth
    }

    /**
     * Calculate maximum lines for given view and its layout.
     *
     * @param layout View layout to get maximum lines for
     * @return maximum lines this view should be, based on the view height
     */
    private fun computeMaxLineCount(layout: Layout): Int {

        val overPadding = measuredHeight - paddingTop - paddingBottom
        val lineCount = layout.lineCount
        (0 until lineCount).forEach { aLineCount ->
            if (overPadding < layout.getLineBottom(aLineCount)) {
                return aLineCount
            }
        }
        // When every line fits, the count is the smaller of the line limit and the number of lines
        // in the layout.
        return if (localMaxLines > layout.lineCount) layout.lineCount else localMaxLines
    }

    /**
     * Counts the trailing characters to remove so that the removed text is wider than the given width.
     * Styled spans are removed as a whole.
     *
     * @param widthDiff current exceed length from ellipsize width to text view width
     * @param sequence  substring text that may be of exceed length
     * @return the length of characters that should be removed
     */
    open fun computeRemovedEllipsizeEndCharacterCount(widthDiff: Int, sequence: CharSequence): Int {
        if (TextUtils.isEmpty(sequence)) {
            return 0
        }

        val characterStyleRanges = computeCharacterStyleRanges(sequence)

        val originalText = sequence.toString()

        // Counting by code points stops the cut from landing between the halves of a surrogate
        // pair.
        var counter = originalText.codePointCount(0, sequence.length)
        var removedWidth = 0
        // Removal keeps going until the removed tail is strictly wider than widthDiff, so the
        // suffix always fits. With a single char per step, widthDiff 10 and chars 4px wide, three
        // chars are taken (12px).
        while (counter > 0 && widthDiff >= removedWidth) {
            counter--
            var lastIndex = originalText.offsetByCodePoints(0, counter)

            // An index inside a styled span moves back to the span start, so a link or bold run is
            // dropped as a whole and never cut in half.
            val characterStyleRange = computeCharacterStyleRange(characterStyleRanges, lastIndex)
            if (characterStyleRange != null) {
                lastIndex = characterStyleRange.lower
                counter = originalText.codePointCount(0, lastIndex)
            }

            removedWidth = Layout.getDesiredWidth(
                    sequence.subSequence(lastIndex, sequence.length),
                    paint
            ).toInt()
        }

        // Code points are turned back into char offsets, so a surrogate pair counts as two removed
        // chars.
        return sequence.length - originalText.offsetByCodePoints(0, counter)
    }

    private fun computeCharacterStyleRanges(sequence: CharSequence): List<Range<Int>> {
        val sequenceSpan = SpannableStringBuilder.valueOf(sequence)
        val characterStyles: Array<CharacterStyle>? =
                sequenceSpan.getSpans(0, sequenceSpan.length, CharacterStyle::class.java)

        return if (characterStyles != null && characterStyles.isNotEmpty()) {
            characterStyles.mapTo(ArrayList()) { Range(sequenceSpan.getSpanStart(it), sequenceSpan.getSpanEnd(it)) }
        } else emptyList()
    }

    private fun computeCharacterStyleRange(characterStyleRanges: List<Range<Int>>?, index: Int): Range<Int>? {
        if (characterStyleRanges != null && characterStyleRanges.isNotEmpty()) {
            return characterStyleRanges.find { it != null && it.contains(index) }
        }
        return null
    }

    companion object {

        fun createOnClickListener(): View.OnClickListener {
            // Toggles between the collapsed and expanded line limits and re-trims the original text
            return View.OnClickListener { expandableView ->
                val expandableTextView = expandableView as ExpandableVideoTextView

                val maxLines = if (expandableTextView.localMaxLines == expandableTextView.mExpandMaxLines) {
                    expandableTextView.mCollapseMaxLines
                } else {
                    expandableTextView.mExpandMaxLines
                }
                expandableTextView.maxLines = maxLines
                // Setting the text again marks a logical change, so the next layout trims the full
                // original text for the new limit.
                expandableTextView.setText(expandableTextView.mOriginalText, TextView.BufferType.SPANNABLE)
                expandableTextView.requestLayout()
            }
        }
    }
    // Half-open range [lower, upper) used for character style spans.
    internal class Range<T : Comparable<T>>(val lower: T, val upper: T) {

        init {
            // Only lower <= upper is required; an empty range with lower equal to upper contains
            // nothing.
            require(lower <= upper) { "lower must be less than or equal to upper" }
        }

        operator fun contains(value: T): Boolean {
            val afterLower = value >= lower
            val beforeUpper = value < upper
            return afterLower && beforeUpper
        }

    }
}
