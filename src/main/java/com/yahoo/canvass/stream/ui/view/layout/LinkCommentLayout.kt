/*
 * Measures, lays out and draws a comment row that adds a link preview (image, caption and url)
 * between the comment text and the labels, footer, typing indicator and show-more sections from
 * CommentLayout. onMeasure adds up the heights of these sections and the preview. onLayout places
 * the same sections top to bottom using those measured sizes, so it relies on measurement having
 * run first. onLayout also records linkLeft, linkTop and linkBottom, which onDraw reads to stroke
 * an outline around the preview; these fields are 0 until the first layout.
 */
package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.yahoo.canvass.R

class LinkCommentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CommentLayout(context, attrs) {
    private val linkImage: ImageView
    private val linkCaption: View
    private val linkUrl: View
    private val linkBackgroundSelector: View
    private val linkImageTopMargin = resources.getDimensionPixelSize(R.dimen.canvass_link_image_top_margin)
    private val linkImageDimension = resources.getDimensionPixelSize(R.dimen.canvass_link_image_dimension)
    private val linkImageBorderPadding = resources.getDimensionPixelSize(R.dimen.canvass_link_image_border_padding)
    private val linkPreviewTextStartMargin = resources.getDimensionPixelSize(R.dimen.canvass_link_preview_text_start_margin)
    /**
     * The preview box's edges in this view's coordinates are written by onLayout and read by
     * onDraw; its right edge comes from the inherited rightOfLayout instead.
     */
    private var linkTop = 0
    private var linkBottom = 0
    private var linkLeft = 0
    /**
     * The paint is built on first use, so its colour follows customTheme as it is at the first
     * draw that shows the outline; later theme changes do not update it.
     */
    private val linkPaint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.canvass_link_background_stroke_width)
            // Uses primaryTextColor when the theme sets it; a zero primary falls back to the
            // default boundary colour.
            color = if (customTheme.primaryTextColor != 0)
                ContextCompat.getColor(context, customTheme.primaryTextColor)
            else
                ContextCompat.getColor(context, R.color.canvass_link_background_boundary_color)
        }
    }

    init {
        // attachToRoot is true, so the row's views become children of this layout, which is where
        // findViewById below looks for them.
        LayoutInflater.from(context).inflate(R.layout.canvass_link_comment_layout_row, this, true)

        setupHeaderAndFooterViews()

        linkImage = findViewById(R.id.link_image)
        linkCaption = findViewById(R.id.link_caption)
        linkUrl = findViewById(R.id.link_url)
        linkBackgroundSelector = findViewById(R.id.link_background_selector)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawReplyMessageLeftBorder(canvas)

        // border is only drawn if linkUrl view is visible
        if (linkUrl.visibility != View.GONE) {
            // The outline reaches linkImageBorderPadding beyond the box on every side; with
            // padding 4 and linkLeft 100 its left edge is at 96.
            canvas.drawRect((linkLeft - linkImageBorderPadding).toFloat(), (linkTop - linkImageBorderPadding).toFloat(), (rightOfLayout + linkImageBorderPadding).toFloat(), (linkBottom + linkImageBorderPadding).toFloat(), linkPaint)
        }
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingStart
        var bottom: Int

        val dimensions = layoutCommentsHeader(paddingTop, left, r, l)
        // The box's left edge is the header's used width plus authorImageMarginEnd; the outline
        // and the background selector both use it.
        linkLeft = dimensions.widthUsed + authorImageMarginEnd

        // bottom is the y just below the comment text, where the preview begins.
        bottom = layoutCommentsTextView(dimensions.widthUsed, dimensions.heightUsed)

        // link image placed below the comment text
        if (linkImage.visibility != View.GONE) {
            layoutView(linkImage, dimensions.widthUsed, bottom, linkImage.measuredWidth, linkImage.measuredHeight)
            left += linkImage.measuredWidth
            // With an image, the box starts at the top the image was just given; without one, it
            // starts linkImageTopMargin below the text.
            linkTop = linkImage.top
        } else {
            linkTop = bottom + linkImageTopMargin
        }

        // caption and url are vertically centered within the link image height
        var linkTextTop = bottom
        if (linkCaption.visibility != View.GONE || linkUrl.visibility != View.GONE) {
            // With linkImageDimension 100, url 30 and caption 40, remainingHeight is 30 and the
            // text starts 15 below bottom; if the text is taller than the image slot, it starts at
            // bottom.
            val remainingHeight = linkImageDimension - (linkUrl.measuredHeight + linkCaption.measuredHeight)
            if (remainingHeight > 0) {
                linkTextTop += remainingHeight / 2
            }
        }

        // link caption
        val heightOfLinkCaptionWithMargin = getMeasuredHeightWithMargins(linkCaption)
        if (linkCaption.visibility != View.GONE) {
            // The caption's x is the header's used width plus left (paddingStart, plus the image
            // width when the image is shown) plus the caption's start margin.
            layoutView(linkCaption, dimensions.widthUsed + left + (linkCaption.layoutParams as ViewGroup.MarginLayoutParams).marginStart, linkTextTop, linkCaption.measuredWidth, linkCaption.measuredHeight)
        }

        // link url below the caption
        val heightOfLinkUrlWithMargin = getMeasuredHeightWithMargins(linkUrl)
        if (linkUrl.visibility != View.GONE) {
            // The url uses the caption's x expression, including the caption's start margin, so
            // both lines align; it starts one caption height, margins included, lower.
            layoutView(linkUrl, dimensions.widthUsed + left + (linkCaption.layoutParams as ViewGroup.MarginLayoutParams).marginStart, linkTextTop + heightOfLinkCaptionWithMargin, linkUrl.measuredWidth, linkUrl.measuredHeight)
        }

        // link background selector
        if (linkImage.visibility != View.GONE || linkCaption.visibility != View.GONE || linkUrl.visibility != View.GONE) {
            if (linkImage.visibility == View.GONE) {
                // With no image, the preview is a fixed linkImageDimension tall from linkTop,
                // which matches the linkImageTopMargin + linkImageDimension that onMeasure adds.
                bottom = linkTop + linkImageDimension
            } else {
                val linkImageHeightWithMargin = getMeasuredHeightWithMargins(linkImage)

                // With an image, the preview takes the taller of the image and the
                // caption-plus-url stack; image 120 against 40 + 30 gives 120, the same amount
                // onMeasure adds.
                bottom += Math.max(linkImageHeightWithMargin, heightOfLinkCaptionWithMargin + heightOfLinkUrlWithMargin)
            }

            layoutView(linkBackgroundSelector, linkLeft, linkTop, rightOfLayout - linkLeft, bottom - linkTop)
        }

        // When no part of the preview is visible, linkBottom is just the bottom of the text.
        linkBottom = bottom

        // Each remaining section is placed at the bottom returned by the section before it.
        val userLabelsHeight = layoutCommentsUserLabels(dimensions.widthUsed, bottom)

        val footerHeight = layoutCommentsFooter(dimensions.widthUsed, userLabelsHeight)

        val typingIndicatorHeight = layoutCommentsTypingIndicator(dimensions.widthUsed, footerHeight)


        layoutCommentsShowMoreReplies(dimensions.widthUsed, typingIndicatorHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var height: Int

        val dimensions = getMeasuredCommentsHeaderSize(widthMeasureSpec, heightMeasureSpec)

        height = dimensions.heightUsed + getMeasuredCommentsTextViewSize(widthMeasureSpec, heightMeasureSpec, dimensions.widthUsed)

        val linkImageWidthWithMargins = if (linkImage.visibility != View.GONE) {
            // The height so far is passed as used height, so the image is measured against the
            // space left after the header and text.
            measureChildWithMargins(linkImage, widthMeasureSpec, dimensions.widthUsed, heightMeasureSpec, height)
            getMeasuredWidthWithMargins(linkImage)
        } else 0

        // The caption and url are measured with this extra width counted as used (the image width
        // passed through addIndentIfReply, plus linkPreviewTextStartMargin), which narrows them to
        // fit beside the image; without an image the caption's start margin is also counted.
        var maxWidthHasConstraints = addIndentIfReply(linkImageWidthWithMargins) + linkPreviewTextStartMargin
        if (linkCaption.visibility != View.GONE) {
            val allowWidthUsage = maxWidthHasConstraints + if (linkImage.visibility != View.GONE) 0 else (linkCaption.layoutParams as ViewGroup.MarginLayoutParams).marginStart
            measureChildWithMargins(linkCaption, widthMeasureSpec, dimensions.widthUsed + allowWidthUsage, heightMeasureSpec, height)
        }

        if (linkUrl.visibility != View.GONE) {
            val allowWidthUsage = maxWidthHasConstraints + if (linkImage.visibility != View.GONE) 0 else (linkCaption.layoutParams as ViewGroup.MarginLayoutParams).marginStart
            measureChildWithMargins(linkUrl, widthMeasureSpec, dimensions.widthUsed + allowWidthUsage, heightMeasureSpec, height)
        }

        // link preview height
        if (linkImage.visibility != View.GONE || linkCaption.visibility != View.GONE || linkUrl.visibility != View.GONE) {
            if (linkImage.visibility == View.GONE) {
                // With no image, this reserves the same fixed block that onLayout gives the box.
                height += linkImageTopMargin + linkImageDimension
            } else {
                val linkImageHeightWithMargin = getMeasuredHeightWithMargins(linkImage)
                val heightOfLinkCaptionWithMargin = getMeasuredHeightWithMargins(linkCaption)
                val heightOfLinkUrlWithMargin = getMeasuredHeightWithMargins(linkUrl)
                height += Math.max(linkImageHeightWithMargin, heightOfLinkCaptionWithMargin + heightOfLinkUrlWithMargin)
            }
        }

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
