/*
 * Measures and positions an image comment as stacked rows: header, text, an optional image, user
 * labels, footer, typing indicator and show-more-replies. onMeasure measures each visible child
 * and sums their heights. onLayout reuses those measured sizes and moves a running top through the
 * same order, so the two passes must change together. The attribution site, name and gradient add
 * no height: they are drawn over the bottom of the image, with the site at its right, the name at
 * its left and the gradient spanning its width. Children that are GONE are skipped in both passes.
 */
package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.yahoo.canvass.R

/**
 * Comment layout for comments that carry an image with optional attribution.
 */
class ImageCommentLayout @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null) : CommentLayout(context, attrs) {

    /**
     * These views are assigned in init, after inflation has added them to this layout.
     */
    val imageMessage: View
    val attributionGradient: View
    val attributionSourceSite: View
    val attributionSourceName: View

    /**
     * Pixel sizes are read once at construction and used by both measure and layout.
     */
    val siteEndMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_attribution_site_end_margin)
    val sourceNameEndMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_attribution_source_name_end_margin)
    val bottomMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_attribution_bottom_margin)

    init {
        // attachToRoot is true, so the row's children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.canvass_image_comment_layout_row, this, true)
        setupHeaderAndFooterViews()
        imageMessage = findViewById(R.id.image_message)
        attributionGradient = findViewById(R.id.attribution_gradient)
        attributionSourceSite = findViewById(R.id.attribution_source_site)
        attributionSourceName = findViewById(R.id.attribution_source_name)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The reply border is drawn after super, so it paints over the default drawing.
        drawReplyMessageLeftBorder(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentTop = paddingTop
        val currentLeft = paddingStart
        // widthUsed becomes the left edge for every later row, and heightUsed is the top of the
        // row after the header.
        val charSequenceInfo = layoutCommentsHeader(currentTop, currentLeft, r, l)
        currentTop = charSequenceInfo.heightUsed
        currentTop = layoutCommentsTextView(charSequenceInfo.widthUsed, currentTop)
        if (imageMessage.visibility != View.GONE) {
            // After this row, currentTop includes the image's margins, so the attributions below
            // are measured back up from that point.
            layoutView(imageMessage, charSequenceInfo.widthUsed, currentTop, rightOfLayout - leftOfLayout, imageMessage.measuredHeight)
            currentTop += getMeasuredHeightWithMargins(imageMessage)
        }

        // Layout attribution and gradient (if present)
        if (attributionSourceSite.visibility != View.GONE) {
            val attributionSourceSiteWidth = attributionSourceSite.measuredWidth
            // Right-aligns the site inside the image: with image right 1000, measured width 200
            // and siteEndMargin 16, left is 784, and its bottom sits bottomMargin above the
            // running top.
            val attributionSourceSiteLeft = imageMessage.right - attributionSourceSite.measuredWidth - siteEndMargin
            layoutView(attributionSourceSite, attributionSourceSiteLeft, currentTop - attributionSourceSite.measuredHeight - bottomMargin,
                    attributionSourceSiteWidth, attributionSourceSite.measuredHeight)
        }
        if (attributionSourceName.visibility != View.GONE) {
            val attributionSourceNameWidth = attributionSourceName.measuredWidth
            // The name starts flush with the image's left edge and uses the same bottom offset as
            // the site.
            val attributionSourceNameLeft = imageMessage.left
            layoutView(attributionSourceName, attributionSourceNameLeft, currentTop - attributionSourceName.measuredHeight - bottomMargin,
                    attributionSourceNameWidth, attributionSourceName.measuredHeight)
        }
        if (attributionGradient.visibility != View.GONE) {
            val attributionGradientLeft = imageMessage.left
            // The gradient's top comes from the site view's top as set just above, so the site
            // must be laid out first.
            val attributionGradientTop = attributionSourceSite.top
            val attributionGradientWidth = imageMessage.right - imageMessage.left
            layoutView(attributionGradient, attributionGradientLeft, attributionGradientTop, attributionGradientWidth, attributionGradient.measuredHeight)
        }

        // The remaining rows start below the image, because the attributions overlay it and did
        // not move currentTop.
        currentTop = layoutCommentsUserLabels(charSequenceInfo.widthUsed, currentTop)
        currentTop = layoutCommentsFooter(charSequenceInfo.widthUsed, currentTop)
        currentTop = layoutCommentsTypingIndicator(charSequenceInfo.widthUsed, currentTop)
        layoutCommentsShowMoreReplies(charSequenceInfo.widthUsed, currentTop)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // child views are measured in this method but laid out in onLayout()
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Heights are added in the same order that onLayout places the rows.
        var measuredHeight = 0
        val charSequenceInfo = getMeasuredCommentsHeaderSize(widthMeasureSpec, heightMeasureSpec)
        measuredHeight += charSequenceInfo.heightUsed
        measuredHeight += getMeasuredCommentsTextViewSize(widthMeasureSpec, heightMeasureSpec, charSequenceInfo.widthUsed)
        if (imageMessage.visibility != View.GONE) {
            // The image is narrowed by the header indent plus commentsMargin.
            measureChildWithMargins(imageMessage, widthMeasureSpec, charSequenceInfo.widthUsed + commentsMargin, heightMeasureSpec, measuredHeight)
            measuredHeight += getMeasuredHeightWithMargins(imageMessage)
        }
        if (attributionGradient.visibility != View.GONE) {
            // The gradient is measured but its height is not added, because it overlays the image.
            measureChildWithMargins(attributionGradient, widthMeasureSpec, charSequenceInfo.widthUsed + commentsMargin, heightMeasureSpec, measuredHeight)
        }
        if (attributionSourceSite.visibility != View.GONE) {
            // The site loses siteEndMargin more, matching the gap left at the image's right edge
            // in onLayout.
            val attributionSourceSiteWidthOffset = charSequenceInfo.widthUsed + commentsMargin + siteEndMargin
            measureChildWithMargins(attributionSourceSite, widthMeasureSpec, attributionSourceSiteWidthOffset, heightMeasureSpec, measuredHeight)
        }
        if (attributionSourceName.visibility != View.GONE) {
            // The name's offset subtracts the site view's measured width, which was measured just
            // above.
            val attributionSourceNameWidthOffset = charSequenceInfo.widthUsed + commentsMargin + sourceNameEndMargin + attributionSourceSite.measuredWidth + siteEndMargin
            // For example, widthUsed 100, commentsMargin 20, sourceNameEndMargin 8, site width 200
            // and siteEndMargin 16 give an offset of 344, so a 1000px width leaves the name at
            // most 656px before its own margins.
            measureChildWithMargins(attributionSourceName, widthMeasureSpec, attributionSourceNameWidthOffset, heightMeasureSpec, measuredHeight)
        }
        measuredHeight += getMeasuredCommentsUserLabelsSize(widthMeasureSpec, heightMeasureSpec, charSequenceInfo.widthUsed)
        measuredHeight += getMeasuredCommentsFooterSize(widthMeasureSpec, heightMeasureSpec, charSequenceInfo.widthUsed)
        measuredHeight += getMeasuredCommentsTypingIndicatorSize(widthMeasureSpec, heightMeasureSpec, charSequenceInfo.widthUsed)
        measuredHeight += getMeasuredViewAllRepliesSize(widthMeasureSpec, heightMeasureSpec, charSequenceInfo.widthUsed)
        // Padding is added once, after all rows.
        measuredHeight += paddingTop + paddingBottom
        // The width is the spec's size in every measure mode, while the height is the summed
        // content height.
        setMeasuredDimension(width, measuredHeight)
    }

}
