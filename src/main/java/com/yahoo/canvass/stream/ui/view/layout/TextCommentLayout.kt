/*
 * Lays out a plain comment row with no attachment. onMeasure adds up the header, comment text,
 * user labels, footer, typing indicator and show-more-replies sections from CommentLayout, plus
 * vertical padding. onLayout stacks those sections in the same order, and each helper returns the
 * bottom the next one starts from.
 */
package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.yahoo.canvass.R

class TextCommentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CommentLayout(context, attrs) {
    var containerView: View

    init {
        // inflate with attachToRoot true returns the root passed in, so containerView refers to
        // this layout itself.
        containerView = LayoutInflater.from(context)
                .inflate(R.layout.canvass_text_comment_layout_row, this, true)

        setupHeaderAndFooterViews()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawReplyMessageLeftBorder(canvas)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingStart

        val dimensions = layoutCommentsHeader(paddingTop, left, r, l)

        // Every section below the header shares the header's used width as its left edge.
        left = dimensions.widthUsed

        var height = layoutCommentsTextView(left, dimensions.heightUsed)

        height = layoutCommentsUserLabels(left, height)

        height = layoutCommentsFooter(left, height)

        height = layoutCommentsTypingIndicator(left, height)

        layoutCommentsShowMoreReplies(left, height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var height: Int

        val dimensions = getMeasuredCommentsHeaderSize(widthMeasureSpec, heightMeasureSpec)

        height = dimensions.heightUsed + getMeasuredCommentsTextViewSize(widthMeasureSpec, heightMeasureSpec, dimensions.widthUsed)

        height += getMeasuredCommentsUserLabelsSize(widthMeasureSpec, heightMeasureSpec, dimensions.widthUsed)

        height += getMeasuredCommentsFooterSize(widthMeasureSpec, heightMeasureSpec, dimensions.widthUsed)

        height += getMeasuredCommentsTypingIndicatorSize(widthMeasureSpec, heightMeasureSpec, dimensions.widthUsed)

        height += getMeasuredViewAllRepliesSize(widthMeasureSpec, heightMeasureSpec, dimensions.widthUsed)

        height += paddingTop

        // The width is the spec size whatever its mode; the height is the sum of the sections plus
        // top and bottom padding.
        setMeasuredDimension(widthSize, height + paddingBottom)
    }
}
