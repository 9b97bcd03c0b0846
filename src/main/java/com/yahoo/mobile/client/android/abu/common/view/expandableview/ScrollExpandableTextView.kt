/*
 * Shows text in a collapsed form, by default one line ending in "..." plus optional action text,
 * or an expanded form that scrolls inside itself, and a click toggles between them. After
 * inflation it keeps the inflated movement method, adds its click listener, and waits for the
 * first global layout, which sets isPassLayout and collapses the view. Setting isCollapsed runs
 * updateLayout, which swaps the movement method, applies collapseAction or expandAction, rebuilds
 * the shown text from originalText, then posts a scroll-state report and the collapsed callback.
 * While expanded, ClickScrollingMovementMethod reports whether a touch was a tap, and drags do not
 * toggle.
 */
package com.yahoo.mobile.client.android.abu.common.view.expandableview

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.max
import kotlin.math.min

/**
 * TextView that collapses to a single ellipsized line and scrolls inside when expanded;
 * clicking toggles between the two states.
 */
open class ScrollExpandableTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    // All callbacks have empty defaults, so an implementer overrides only what it needs.
    interface Listener {
        /**
         * Called with the current collapsed state after the layout has been updated.
         */
        fun isCollapsed(isCollapsed: Boolean) { }

        fun onClicked() { }

        fun scrollState(canScrollUp: Boolean, canScrollDown: Boolean) { }
    }

    // Set by the first global layout; until then handleScrollState reports nothing.
    var isPassLayout = false
    var listener: Listener? = null
    // Full text from the last outside setText; the shown text may be a shortened copy built from
    // it.
    private var originalText: CharSequence? = text
    private var bufferType: BufferType? = null

    // Saved in onFinishInflate and restored on collapse; handleScrollState compares against it to
    // tell that the view is expanded.
    var originalMovementMethod: MovementMethod? = null

    /**
     * Whether or not the text is in collapsed state
     */
    var isCollapsed: Boolean = true
        set(value) {
            field = value
            updateLayout()
        }

    // Null skips the step, and maxLines, ellipsize and the text are then left as they are.
    var collapseAction: ((TextView) -> Unit)? = { tv ->
        tv.maxLines = 1
        tv.ellipsize = TextUtils.TruncateAt.END
    }
    var expandAction: ((TextView) -> Unit)? = { tv ->
        tv.maxLines = Int.MAX_VALUE
        tv.ellipsize = null
    }

    // Set by the expanded movement method after each touch; while false, onClick does not toggle.
    // Collapsing resets it to true.
    private var allowInternalClick = true
    var ellipsizeActionText: String = ""

    private val clicker = object : OnClickListener {
        override fun onClick(v: View?) {
            if (!allowInternalClick) {
                return
            }

            listener?.onClicked()
            // The setter runs updateLayout, so this toggles the whole view state.
            isCollapsed = !isCollapsed
        }
    }

    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Runs once: it removes itself, then collapses so the first collapsed text is cut from
            // a real layout.
            isPassLayout = true
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            isCollapsed = true
        }
    }

    // Counts the lines that fit in the measured height minus padding. The first line whose bottom
    // passes that height gives the count, at least 1. If every line fits, maxLines caps it. E.g.
    // height 100 with line bottoms 40, 80 and 120 gives 2.
    private fun computeMaxLineCount(layout: Layout): Int {
        val height = measuredHeight - paddingTop - paddingBottom

        for (line in 0 until layout.lineCount) {
            if (height < layout.getLineBottom(line)) {
                // case of infinity lines
                return max(line, 1)
            }
        }

        // case of finite lines
        return min(maxLines, layout.lineCount)
    }

    private val ellipsizeText: String
        get() {
            return "..." + (
                if (ellipsizeActionText.isNotEmpty()) " " + ellipsizeActionText else ""
            )
        }

    // Width of the suffix in pixels, rounded down by toInt and then raised by one pixel.
    private val suffixWidth: Int
        get() {
            return Layout.getDesiredWidth(ellipsizeText, paint).toInt() + 1
        }

    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        handleScrollState(this)
    }

    private fun registerScrollEvent() {
        val observer = viewTreeObserver
        observer.addOnGlobalLayoutListener(globalLayoutListener)
        observer.addOnScrollChangedListener(scrollChangedListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps one registration when the view is attached again or
        // registerScrollEvent added it already.
        viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        super.onDetachedFromWindow()
    }

    // Collapsed text depends on the layout of the original text (the one shown may already be
    // collapsed); with no layout yet, the displayed text is left as is.
    private fun updateDisplayedText() {
        paint.shader = null

        if (isCollapsed) {
            super.setText(originalText, bufferType)
            layout?.let {
                super.setText(getAdjustedEllipsizeEndText(it), bufferType)
            }
        } else {
            super.setText(originalText, bufferType)
        }
    }

    private fun updateLayout() {
        if (isCollapsed) {
            movementMethod = originalMovementMethod
            allowInternalClick = true
            collapseAction?.invoke(this)
        } else {
            // Each expand makes a new instance, whose callback stores the tap verdict in
            // allowInternalClick.
            movementMethod = ClickScrollingMovementMethod(object : ClickScrollingMovementMethod.Listener {
                override fun onTouchEvent(isClick: Boolean) {
                    allowInternalClick = isClick
                }
            })
            expandAction?.invoke(this)
        }

        updateDisplayedText()

        isClickable = true
        // Posted, so scroll state and the callback run in a later UI-thread message, after this
        // update.
        post {
            handleScrollState(this)
            listener?.isCollapsed(isCollapsed)
        }
    }

    // Takes the laid-out lines up to the visible count, splits them at newlines and drops trailing
    // empty parts. It keeps at most toLine pieces and cuts the last piece from the end until it
    // fits beside the suffix, then adds the suffix.
    open fun getAdjustedEllipsizeEndText(layout: Layout): CharSequence {
        val text = originalText.toString()

        val spanned = SpannableStringBuilder()
        val width = layout.width - paddingLeft - paddingRight
        val toLine = min(computeMaxLineCount(layout), maxLines)
        var subLines: MutableList<String> = ArrayList()

        val suffixWidth = suffixWidth

        for (line in 0 until toLine) {
            val lineText = text.substring(layout.getLineStart(line), layout.getLineEnd(line))
            // A laid-out line can end in a newline: "abc\n" splits into "abc" and "", the empty
            // tail is dropped, and an all-empty line adds nothing.
            val lines = lineText.split("\\n".toRegex())
            val trimmedLines = if (lines.isNotEmpty()) {
                val lastNonEmpty = lines.indexOfLast { it.isNotEmpty() }
                if (lastNonEmpty >= 0) lines.take(lastNonEmpty + 1) else emptyList()
            } else {
                emptyList()
            }
            subLines.addAll(trimmedLines)

            if (subLines.size > toLine) {
                break
            }
        }

        if (subLines.size > toLine) {
            subLines = subLines.subList(0, toLine)
        }

        if (subLines.size != 0) {
            var ellipsized = subLines.last()

            // Cuts one more character each pass until the text fits width - suffixWidth; if
            // nothing fits, the loop ends at the empty string.
            for (end in subLines.last().length - 1 downTo 0) {
                ellipsized = subLines.last().substring(0, end)
                if (width - suffixWidth >= paint.measureText(ellipsized)) {
                    break
                }
            }

            subLines[subLines.size - 1] = ellipsized

            val adjustedText = subLines.joinToString("\n")

            spanned.append(adjustedText)
        }

        // With no lines, the result is the suffix alone.
        val ellipsizeText = ellipsizeText
        spanned.append(ellipsizeText)

        return spanned
    }

    open fun handleScrollState(textView: TextView) {
        if (isPassLayout) {
            val layoutHeight = if (textView.layout != null) textView.layout.height.toFloat() else 0f
            val tvHeight = textView.height.toFloat()
            val canScrollUp = textView.scrollY > 0
            // Scrolling down is reported only when the view is expanded and has more than one
            // line; e.g. layout 500, view 200 and scrollY 250 give true.
            val canScrollDown = textView.movementMethod != originalMovementMethod &&
                    textView.maxLines != 1 && textView.scrollY < layoutHeight - tvHeight
            listener?.scrollState(canScrollUp, canScrollDown)
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()

        // Saved before any collapse swaps it, so collapsing restores the inflated method.
        originalMovementMethod = movementMethod

        setOnClickListener(clicker)
        registerScrollEvent()
    }

    public override fun setText(text: CharSequence?, type: BufferType?) {
        // The view's own updates call super.setText and skip this, so originalText keeps the full
        // text.
        originalText = text
        bufferType = type

        super.setText(text, type)
    }
}
