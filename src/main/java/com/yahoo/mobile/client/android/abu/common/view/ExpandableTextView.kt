/*
 * Shows text cut to a few lines with a clickable "more" suffix, and switches between that
 * collapsed form and the full text when clicked. Each setText stores the text as both the original
 * and the collapsed copy and raises logicalChange. The next onLayout then runs trim once. While
 * collapsed, and when the layout passes the line limit or the padded height, trim rebuilds the
 * collapsed copy from the layout's first lines plus the suffix. The maxLines field acts as the
 * mode: expanded exactly when it equals expandMaxLines.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.content.res.TypedArray
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View

import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.share.logging.Log

import kotlin.math.max
import kotlin.math.min

/**
 * A custom TextView that can be collapsed/expanded with a ellipsize text that shows after original
 * text is truncated and can be clicked to trigger a expand/collapse
 */
@StabilityInferred(parameters = 0)
class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "ExpandableTextView"
        /**
         * Used when the collapseMaxLines attribute is absent.
         */
        private const val COLLAPSED_LINE_COUNT = 2
        /**
         * Integer.MAX_VALUE stands for no line limit; shouldExpand compares maxLines against it.
         */
        private const val EXPANDED_LINE_COUNT = Integer.MAX_VALUE
    }

    /* publics */
    var collapseMaxLines = COLLAPSED_LINE_COUNT
    /**
     * Compared by value in shouldExpand, so changing it while expanded makes the view read as
     * collapsed.
     */
    var expandMaxLines = EXPANDED_LINE_COUNT
    /**
     * Displayed unchanged when expanded, and the source the collapsed copy is cut from.
     */
    var originalText: CharSequence? = null // unchanged text received from user
    val localMaxLines: Int
        get() = maxLines
    /**
     * Mirrors the TextView limit so the mode can be read back; setMaxLines keeps both in step.
     */
    private var maxLines = 0 // current max lines of this view


    /* privates */
    private var listener: OnCustomEventListener? = null
    /**
     * Filled by getAttr from the attribute or the default string resource.
     */
    private var readMore: String? = null
    /**
     * Colour as "#" plus hex digits without alpha, inserted into the suffix's font tag.
     */
    private var colorReadMore: String? = null
    private var readMoreSmall = false
    /**
     * Spanned suffix parsed from HTML; its width is reserved on the last collapsed line.
     */
    private var ellipsizeText: CharSequence? = null
    /**
     * Equals originalText until trim replaces it with truncated text plus the suffix.
     */
    private var collapsedText: CharSequence? = null // text that will be used for collapsed case

    /* Text setup */
    private var bufferType: BufferType? = null

    /**
     * Set by each public setText and cleared by onLayout, so trim runs once per text change; trim
     * displays text through the superclass, which leaves this flag unset and avoids a repeat.
     */
    private var logicalChange = false

    init { // parse attributes. Set up default value and parse
        // Attributes are read without a default style attribute or resource.
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.ExpandableTextView, 0, 0)
        try {
            getAttr(context, typedArray)
        } finally {
            typedArray.recycle()
        }
        Log.d(TAG,
            "Read more text: " + readMore + " isSmall: " + readMoreSmall + " textColor: " + colorReadMore + ", collapseMaxLines: " + collapseMaxLines)
        maxLines = collapseMaxLines
        expandMaxLines = EXPANDED_LINE_COUNT
        // Text set during the super constructor was cleared by the field initialisers; take it
        // back from the view so the next layout trims it.
        originalText = text
        collapsedText = text
        logicalChange = true
        // Whatever suffix is built here is replaced when collapse() below calls setMaxLines.
        if (ellipsizeText == null) {
            if (readMoreSmall) {
                setEllipsizeText("... <span style=\"opacity: 0.1;\"><font color=\"" + colorReadMore + "\"><small>" + readMore + "</small></font></span>")
            } else {
                setEllipsizeText("... <font color=\"" + colorReadMore + "\">" + readMore + "</font>")
            }
        }
        collapse()
        // A click anywhere on the view toggles the mode.
        setOnClickListener {
            toggleExpansion(this@ExpandableTextView, it)
        }
    }

    private fun setText() {
        // Bypasses the override so the stored copies and logicalChange stay untouched.
        super.setText(displayableText, bufferType)
    }

    /**
     * New text resets the collapsed copy; truncation waits for the next layout pass.
     */
    override fun setText(text: CharSequence?, type: BufferType) {
        logicalChange = true
        originalText = text
        collapsedText = text
        bufferType = type
        super.setText(text, type)
    }

    /**
     * Returns how many lines fit both the padded height and maxLines. Example: padded height 50
     * with line bottoms 20, 40, 60 returns 2 at the third line; when all lines fit, min(maxLines,
     * lineCount).
     */
    private fun computeMaxLineCount(layout: Layout): Int { // find out max lines we can accommodate
        // reduce max lines if bound height is smaller
        val measuredHeight = measuredHeight - paddingTop - paddingBottom
        val layoutLineCount = layout.lineCount
        for (i in 0 until layoutLineCount) {
            val layoutLineTopHeight = layout.getLineBottom(i)
            if (measuredHeight < layoutLineTopHeight) {
                // If even the first line is too tall, i is 0 and 1 is returned.
                return max(i, 1) // make sure lines is never less than 1.
            }
        }
        return min(maxLines, layout.lineCount)
    }

    /**
     * Takes the layout's first lines, splits them at newlines, caps the count at the visible
     * lines, shortens the last until it plus the suffix fit, rejoins and appends the suffix.
     */
    private fun getAdjustedEllipsizeEndText(layout: Layout): CharSequence {
        val originalText = originalText.toString()
        // Width available to text inside horizontal padding.
        val width = layout.width - paddingLeft - paddingRight
        val lines = min(computeMaxLineCount(layout), maxLines)
        val suffixWidth = suffixWidth

        val ssb = SpannableStringBuilder()
        var textList: MutableList<String> = ArrayList()
        for (i in 0 until lines) {
            val start = layout.getLineStart(i)
            val end = layout.getLineEnd(i)
            // A line "ab\n" splits to ["ab", ""] and the trailing empty piece is dropped; a line
            // holding only "\n" adds nothing.
            val lineTexts = originalText.substring(start, end)
                .split("\\n".toRegex())
                .dropLastWhile { it.isEmpty() }
            textList.addAll(lineTexts)
            // Stops once more pieces than lines are gathered; the extra is cut below.
            if (textList.size > lines) {
                break
            }
        }
        if (textList.size > lines) {
            textList = textList.subList(0, lines)
        }
        if (textList.size != 0) {
            // since the last line is followed by the suffix, shorten it until both fit in the width
            var endIndex = textList.last().length - 1
            var lastLine: String
            if (endIndex >= 0) {
                // Drops one character per pass until it fits. Example: width 300, suffix 80, so
                // the line must measure at most 220. The first pass already removes the last
                // character.
                do {
                    lastLine = textList.last().substring(0, endIndex)
                    endIndex--
                } while (width - suffixWidth < paint.measureText(lastLine) && endIndex >= 0)
            } else {
                // An empty last line leaves just the suffix on it.
                lastLine = ""
            }
            textList[textList.size - 1] = lastLine
            ssb.append(textList.joinToString("\n"))
        }
        ssb.append(ellipsizeText)
        // Lets link spans in the text respond to touches.
        movementMethod = LinkMovementMethod.getInstance()
        return ssb
    }

    private fun getAttr(context: Context, attr: TypedArray) {
        val defaultColor = ContextCompat.getColor(context, R.color.common_expandabletextview_more_default)
        // Masking removes alpha, so 0xFF112233 becomes "#112233".
        val readMoreTextColor = attr.getColor(R.styleable.ExpandableTextView_readMoreColor, defaultColor) and 0x00ffffff
        colorReadMore = "#" + Integer.toHexString(readMoreTextColor)
        readMoreSmall = attr.getBoolean(R.styleable.ExpandableTextView_readMoreSmall, false)
        readMore = attr.getString(R.styleable.ExpandableTextView_readMoreText)

        // give a default readmore text if TextView does not have user defined text
        if (readMore == null) {
            readMore = context.getString(R.string.common_expandabletextview_readmore_default)
        }

        // Read last; init copies it into maxLines.
        collapseMaxLines = attr.getInteger(R.styleable.ExpandableTextView_collapseMaxLines, COLLAPSED_LINE_COUNT)
    }

    /**
     * Current suffix width in this view's paint, truncated to an int plus one pixel.
     */
    private val suffixWidth: Int
        private get() {
            val suffixWidth = Layout.getDesiredWidth(ellipsizeText, paint)
            // add 1 to suffixWidth here to avoid rounding issue
            return suffixWidth.toInt() + 1
        }

    private fun getViewLayout(): Layout? {
        return layout
    }

    /**
     * Pixels by which the last visible line plus the suffix exceed the padded width; negative when
     * they fit.
     */
    private fun getWidthDiff(layout: Layout) = with(layout) {
        val width = width - paddingLeft - paddingRight
        val lineNumber = computeMaxLineCount(layout) - 1
        val lastLineWidth = getLineWidth(lineNumber)
        val lastLineEndIndex = getLineEnd(lineNumber)
        lastLineWidth.toInt() + suffixWidth - width
    }

    private fun isExceedMaxLine(layout: Layout): Boolean {
        // A limit of zero never counts as overflow.
        return layout.lineCount > maxLines && maxLines > 0
    }

    private fun isOutOfBounds(layout: Layout): Boolean {
        // Compares the full text height with the height inside vertical padding.
        return layout.height > measuredHeight - paddingBottom - paddingTop
    }

    private fun setEllipsizeText(ellipsizeText: String) {
        // Legacy mode parses the font, small and span tags built in init and setMaxLines.
        this.ellipsizeText = HtmlCompat.fromHtml(ellipsizeText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun shouldEllipse(layout: Layout): Boolean {
        return isExceedMaxLine(layout) || isOutOfBounds(layout)
    }

    /**
     * trim string and remove that suffix width
     * The collapsed text is only replaced while the view is collapsed.
     */
    private fun trim() {
        // Before the first layout pass there is no layout, so nothing is trimmed or shown.
        val layout = getViewLayout()
        if (layout != null) {
            // When expanded the old collapsed copy is kept, since displayableText returns
            // originalText.
            if (!shouldExpand() && shouldEllipse(layout)) {
                collapsedText = SpannableStringBuilder(getAdjustedEllipsizeEndText(layout))
            }
            setText()
        }
    }

    fun collapse() {
        // Only changes the limit through setMaxLines; toggleExpansion is what resets the text.
        setMaxLines(collapseMaxLines)
        requestLayout()
    }

    fun expand() {
        setMaxLines(expandMaxLines)
        requestLayout()
    }

    val displayableText: CharSequence?
        get() = if (shouldExpand()) {
            originalText
        } else collapsedText

    fun shouldExpand(): Boolean {
        // Exact equality: a limit set to any other value reads as collapsed.
        return maxLines == expandMaxLines
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (logicalChange) {
            logicalChange = false
            // A GONE view still consumes the flag, so trimming waits for the next setText.
            if (visibility != View.GONE) {
                trim()
            }
        }
    }

    fun setCustomEventListener(eventListener: OnCustomEventListener?) {
        this.listener = eventListener
    }

    /**
     * Logs an error unless maxLines is collapseMaxLines or expandMaxLines
     */
    override fun setMaxLines(maxLines: Int) {
        if (maxLines != collapseMaxLines && maxLines != expandMaxLines) {
            // Only logs; the value is still applied below.
            Log.e(TAG, "Maxlines has to be $collapseMaxLines or $expandMaxLines", maxLines, collapseMaxLines)
        }
        super.setMaxLines(maxLines)
        this.maxLines = maxLines
        // The suffix is rebuilt on every call; in expanded mode it is just "...".
        if (readMoreSmall) {
            setEllipsizeText(if (maxLines != expandMaxLines) "... <font color=\"" + colorReadMore + "\"><small>" + readMore + "</small></font>" else "...")
        } else {
            setEllipsizeText(if (maxLines != expandMaxLines) "... <font color=\"" + colorReadMore + "\">" + readMore + "</font>" else "...")
        }
    }

    private fun toggleExpansion(view: ExpandableTextView, v: View?) {
        // refresh the layout params to force re-measure of entire TextView
        view.layoutParams = view.layoutParams
        // Shows the current mode's text before the mode is switched.
        view.setText()
        var newMaxline: Int
        var isExpandEvent = true // determine update event direction
        if (view.maxLines == view.expandMaxLines) {
            newMaxline = view.collapseMaxLines
            isExpandEvent = false
        } else {
            newMaxline = view.expandMaxLines
        }
        view.setMaxLines(newMaxline)
        if (view.listener != null) {
            // Receives true when switching to expanded, false when collapsing.
            view.listener!!.onEvent(isExpandEvent)
        }
        view.invalidate()
        // reset the text so that it is trimmed again on the next layout
        view.setText(view.originalText, BufferType.SPANNABLE)
        view.requestLayout()
    }

    interface OnCustomEventListener {
        fun onEvent(expanding: Boolean)
    }

}
