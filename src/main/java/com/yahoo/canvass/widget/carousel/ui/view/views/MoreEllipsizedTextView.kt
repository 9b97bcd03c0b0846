/*
 * Shows text within a line limit and, when it would be ellipsized, swaps the ellipsis for a bold,
 * coloured "more" label. The attribute constructors read maxLines (default 2) through setMaxLines,
 * which copies it into a field. initialize stores the listener and message and builds the label
 * span. After each measure, onMeasure uses that field and span to rewrite the text.
 */
package com.yahoo.canvass.widget.carousel.ui.view.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener

internal class MoreEllipsizedTextView : AppCompatTextView {
    private var maxLines: Int = -1

    var carouselEventListener: CarouselEventListener? = null
    var message: Message? = null

    /**
     * The leading space keeps the label apart from the preceding text, and trim drops whitespace
     * from the resource.
     */
    private val moreLabel = " " + context.getString(R.string.canvass_more).trim()
    private var moreSpan: SpannableString? = null
    private val truncatedBuilder = SpannableStringBuilder()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines)).apply {
            setMaxLines(getInt(0, 2))
            recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines)).apply {
            setMaxLines(getInt(0, 2))
            recycle()
        }
    }

    fun initialize(carouselEventListener: CarouselEventListener?, message: Message?, @ColorInt moreTextColor: Int) {
        this.carouselEventListener = carouselEventListener
        this.message = message
        moreSpan = SpannableString(moreLabel).apply {
            setSpan(
                ForegroundColorSpan(moreTextColor),
                0,
                moreLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                moreLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Nothing is truncated until initialize has built the span.
        val span = moreSpan ?: return
        // The width budget is one line's content width times the line count, e.g. width 300 with
        // paddings 10 and 10 gives margin 280 and, for 2 lines, 560.
        val margin = (measuredWidth - compoundPaddingStart - compoundPaddingEnd).toFloat()
        val maxWidth: Float = margin * maxLines
        val textFull = TextUtils.ellipsize(text, paint, maxWidth, ellipsize)
        // Only text that does not fit the budget is rewritten.
        if (textFull.toString() != text.toString()) {
            // Reserves the label's width on every line, e.g. a label of 40 gives (280 - 40) * 2 =
            // 480, so the label fits where the ellipsis sat.
            val adjustedMaxWidth = (margin - paint.measureText(moreLabel)) * maxLines
            val text = TextUtils.ellipsize(text, paint, adjustedMaxWidth, ellipsize)
            val index = text.lastIndexOf('\u2026')
            val end = index + 1
            // Without an ellipsis character the text is left as it was set.
            if (index < 0 || end > text.length) {
                return
            }

            // The builder is reused across measures, so its old content is cleared first.
            truncatedBuilder.clear()
            setText(
                truncatedBuilder.append(text)
                    .replace(index, end, span)
            )
        }
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        // Kept for onMeasure, which multiplies widths by it.
        this.maxLines = maxLines
    }
}
