/*
 * Lays out and paints one subtitle cue onto a canvas, keeping the last computed layout so that an
 * unchanged cue is redrawn without measuring again. draw compares the cue, the caption style and
 * the target box with the fields stored by the previous call. On any difference it stores the new
 * values, builds a StaticLayout, places it inside the box and rebuilds the rounded background
 * path. drawLayout then paints the window, background, edge effect and text at the stored offset.
 * Both methods share these fields, and each rebuild overwrites them.
 */
package com.dratemex.mobile.client.android.player.ui.captions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics

import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.ui.SubtitleView

import kotlin.math.ceil

/**
 * Paints cues
 */
@UnstableApi
@InternalApi
class CuePainter @SuppressLint("ResourceType") constructor(context: Context) {
    // internal
    private var spacingAdd = 0f
    private var spacingMult = 0f
    /**
     * Eight values, one x/y radius pair per corner, all set to 2dp in pixels by init.
     */
    private var cornerRadii: FloatArray = FloatArray(8)
    /**
     * Outline width, shadow radius and shadow offset all end up equal to 2dp in pixels.
     */
    private var outlineWidth = 0f
    private var shadowRadius = 0f
    private var shadowOffset = 0f

    // style / text
    @Suppress("MemberVisibilityCanBePrivate")
    var text: CharSequence? = ""
    var textAlignment: Layout.Alignment? = Layout.Alignment.ALIGN_CENTER
    var line = 0f
    var lineType = 0
    var lineAnchor = 0
    var position = 0f
    var positionAnchor = 0
    private var size = 0f
    private var textSizePx = 0f
    private var embeddedStylesApplied = false
    /**
     * These style values, with the cue fields above and the box fields below, form the key draw
     * compares before reusing the layout.
     */
    private var foregroundColor = 0
    private var backgroundColor = 0
    var windowColor = 0

    var edgeType = 0
    private var edgeColor = 0
    private var bottomPaddingFraction = 0f
    private var textPaddingX = 0f
    private var textPaddingY = 0f

    // painter + layout
    private var cueBoxLeft = 0
    private var cueBoxTop = 0
    private var cueBoxRight = 0
    private var cueBoxBottom = 0
    /**
     * The typeface held by this paint also takes part in the reuse check.
     */
    private var textPaint: TextPaint
    private var fillPaint: Paint
    private var lineRect: RectF = RectF()
    /**
     * The horizontal padding is kept so that the window rectangle can be widened by it on both
     * sides.
     */
    private var backgroundPaddingX = 0
    private var backgroundPath: Path = Path()
    private var roundRectPath: Path = Path()
    /**
     * Stays null when no width is available, and drawLayout then draws nothing.
     */
    private var layout: StaticLayout? = null
    /**
     * layoutX and layoutY are the canvas translation for the layout's top-left corner.
     */
    private var layoutX = 0
    private var layoutY = 0

    /**
     * Configure painter and paints for styling
     */
    init {
        // Reads the theme's extra line spacing and spacing multiplier, defaulting to 0 px and 1.0.
        val typedArray = context.obtainStyledAttributes(null, intArrayOf(android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier), 0, 0)
        spacingAdd = typedArray.getDimensionPixelSize(0, 0).toFloat()
        spacingMult = typedArray.getFloat(1, 1f)
        typedArray.recycle()
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        // Converts 2dp to pixels, for example 2 * 480 / 160 = 6 px on a 480 dpi screen.
        val twoDpInPx = Math.round(2.0f * displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        cornerRadii = floatArrayOf(twoDpInPx.toFloat(), twoDpInPx.toFloat(), twoDpInPx.toFloat(), twoDpInPx.toFloat(), twoDpInPx.toFloat(), twoDpInPx.toFloat(), twoDpInPx.toFloat(), twoDpInPx.toFloat())
        outlineWidth = twoDpInPx.toFloat()
        shadowRadius = outlineWidth
        shadowOffset = shadowRadius
        textPaint = TextPaint()
        textPaint.isAntiAlias = true
        textPaint.isSubpixelText = true
        fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
    }


    /**
     * Draw current layout onto provided canvas
     */
    private fun drawLayout(canvas: Canvas) {
        val layout = layout
        if (layout == null) {
            return
        }
        // Saving and restoring keeps the translation from leaking into the caller's canvas.
        val saveCount = canvas.save()
        canvas.translate(layoutX.toFloat(), layoutY.toFloat())

        // Draw the window.
        if (Color.alpha(windowColor) > 0) {
            // The window spans the full layout height and the layout width plus padding on both
            // sides, and it is skipped when fully transparent.
            fillPaint.color = windowColor
            canvas.drawRect(
                    (-backgroundPaddingX).toFloat(),
                    0f,
                    (layout.width + backgroundPaddingX).toFloat(),
                    layout.height.toFloat(),
                    fillPaint)
        }

        // Draw the background.
        if (Color.alpha(backgroundColor) > 0) {
            fillPaint.color = backgroundColor
            canvas.drawPath(backgroundPath, fillPaint)
        }

        // Draw the text.
        if (edgeType == CaptionStyleCompat.EDGE_TYPE_OUTLINE) {
            // The outline pass strokes the text in the edge color with round joins, and the fill
            // pass below then draws the text on top.
            textPaint.strokeJoin = Paint.Join.ROUND
            textPaint.strokeWidth = outlineWidth
            textPaint.color = edgeColor
            textPaint.style = Paint.Style.FILL_AND_STROKE
            layout.draw(canvas)
        } else if (edgeType == CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW) {
            // For a drop shadow only the shadow layer is set, so the fill pass below draws the
            // text and its shadow together.
            textPaint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, edgeColor)
        } else if (edgeType == CaptionStyleCompat.EDGE_TYPE_RAISED || edgeType == CaptionStyleCompat.EDGE_TYPE_DEPRESSED) {
            // The first pass casts a shadow up-left and the final fill pass casts one down-right,
            // each offset by half the shadow radius. Raised uses white above and the edge color
            // below, and depressed swaps them.
            val raised = edgeType == CaptionStyleCompat.EDGE_TYPE_RAISED
            val colorUp = if (raised) Color.WHITE else edgeColor
            val colorDown = if (raised) edgeColor else Color.WHITE
            val offset = shadowRadius / 2f
            textPaint.color = foregroundColor
            textPaint.style = Paint.Style.FILL
            textPaint.setShadowLayer(shadowRadius, -offset, -offset, colorUp)
            layout.draw(canvas)
            textPaint.setShadowLayer(shadowRadius, offset, offset, colorDown)
        }

        // Render filled text layout
        textPaint.color = foregroundColor
        textPaint.style = Paint.Style.FILL
        layout.draw(canvas)
        // Clears the shadow so that the next draw starts without it.
        textPaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Draw a cue on canvas given bounds, styling, and cue position/size
     */
    fun draw(ctx: Context, cue: Cue, applyEmbeddedStyles: Boolean, style: CaptionStyleCompat, textSizePx: Float, bottomPaddingFraction: Float, canvas: Canvas, cueBoxLeft: Int, cueBoxTop: Int, cueBoxRight: Int, cueBoxBottom: Int) {
        // Null or empty text draws nothing and leaves the stored layout unchanged.
        var cueText = cue.text ?: ""
        if (TextUtils.isEmpty(cueText)) {
            return
        }
        if (!applyEmbeddedStyles) {
            // Converting to String drops embedded span styling.
            cueText = cueText.toString()
        }

        // Reuse the layout if the parameters have not changed.
        if ((text == cueText || text != null && text == cueText) &&
                Util.areEqual(textAlignment, cue.textAlignment) &&
                line == cue.line &&
                lineType == cue.lineType &&
                Util.areEqual(lineAnchor, cue.lineAnchor) &&
                position == cue.position &&
                Util.areEqual(positionAnchor, cue.positionAnchor) &&
                size == cue.size &&
                embeddedStylesApplied == applyEmbeddedStyles &&
                foregroundColor == style.foregroundColor &&
                backgroundColor == style.backgroundColor &&
                windowColor == style.windowColor &&
                textPaddingX == style.textPaddingX &&
                textPaddingY == style.textPaddingY &&
                edgeType == style.edgeType &&
                edgeColor == style.edgeColor &&
                Util.areEqual(textPaint.typeface, style.typeface) &&
                this.textSizePx == textSizePx &&
                this.bottomPaddingFraction == bottomPaddingFraction &&
                this.cueBoxLeft == cueBoxLeft &&
                this.cueBoxTop == cueBoxTop &&
                this.cueBoxRight == cueBoxRight &&
                this.cueBoxBottom == cueBoxBottom
        ) {
            // Every compared value matches the last rebuild, so the stored layout and background
            // path are drawn as they are.
            drawLayout(canvas)
            return
        }
        // The new key is stored before measuring. If no width turns out to be available, an
        // identical later call hits the reuse path and also draws nothing.
        text = cueText
        textAlignment = cue.textAlignment ?: Layout.Alignment.ALIGN_CENTER
        line = cue.line
        lineType = cue.lineType
        lineAnchor = cue.lineAnchor
        position = cue.position
        positionAnchor = cue.positionAnchor
        size = cue.size
        embeddedStylesApplied = applyEmbeddedStyles
        foregroundColor = style.foregroundColor
        backgroundColor = style.backgroundColor
        windowColor = style.windowColor
        edgeType = style.edgeType
        edgeColor = style.edgeColor
        textPaddingX = style.textPaddingX
        textPaddingY = style.textPaddingY
        textPaint.typeface = style.typeface

        this.textSizePx = textSizePx
        this.bottomPaddingFraction = bottomPaddingFraction
        this.cueBoxLeft = cueBoxLeft
        this.cueBoxTop = cueBoxTop
        this.cueBoxRight = cueBoxRight
        this.cueBoxBottom = cueBoxBottom
        val parentWidth = cueBoxRight - cueBoxLeft
        val parentHeight = cueBoxBottom - cueBoxTop
        textPaint.textSize = textSizePx

        // Calculate padding; an unset horizontal padding falls back to an eighth of the text size.
        val horizontalPadding = ((if (textPaddingX == 0f) 0.125f else textPaddingX) * textSizePx + 0.5f).toInt()
        // Vertical padding has no fallback, so a textPaddingY of zero gives 0 px. With textSizePx
        // 40 and textPaddingX 0, horizontal padding is 0.125 * 40 + 0.5 = 5.5, truncated to 5 px.
        val verticalPadding = (textPaddingY * textSizePx + 0.5f).toInt()
        // For a box 1000 px wide with 5 px padding this gives 990, and a cue size of 0.5 reduces
        // it to 495.
        var maxTextWidth: Int = parentWidth - 2 * horizontalPadding
        if (size != Cue.DIMEN_UNSET) {
            maxTextWidth = (maxTextWidth * size).toInt()
        }
        // With no room for text the layout is cleared, so drawLayout paints nothing.
        if (maxTextWidth <= 0) {
            layout = null
            return
        }

        // Layout.
        val format = textAlignment ?: Layout.Alignment.ALIGN_CENTER
        @Suppress("DEPRECATION")
        val newLayout = StaticLayout(
                cueText, textPaint, maxTextWidth, format, spacingMult, spacingAdd, true)
        // This first layout only measures. The text width is the widest line rounded up, plus
        // padding on both sides.
        val textHeight = newLayout.height
        val textWidth = (0 until newLayout.lineCount).fold(0) { measuredWidth, index ->
            Math.max(ceil(newLayout.getLineWidth(index)).toInt(), measuredWidth)
        } + 2 * horizontalPadding
        val left: Int
        val right: Int
        // An unset position centers the text: with a box from 0 to 1000 and a text width of 300,
        // left is 350 and right is 650.
        if (position == Cue.DIMEN_UNSET) {
            left = (parentWidth - textWidth) / 2 + cueBoxLeft
            right = left + textWidth
        } else {
            // Position is a fraction of the box width. An end anchor shifts left by the whole
            // width and a middle anchor by half, so 0.5 with width 300 gives 350. The result is
            // then clamped to the box.
            var anchoredLeft = Math.round(parentWidth * position) + cueBoxLeft
            if (positionAnchor == Cue.ANCHOR_TYPE_END) {
                anchoredLeft -= textWidth
            } else if (positionAnchor == Cue.ANCHOR_TYPE_MIDDLE) {
                anchoredLeft = (anchoredLeft * 2 - textWidth) / 2
            }
            left = Math.max(anchoredLeft, cueBoxLeft)
            right = Math.min(left + textWidth, cueBoxRight)
        }
        val top: Int
        // An explicit line is honoured only when the bottom padding fraction equals the default;
        // otherwise the text sits above the bottom by that fraction of the box height.
        if (bottomPaddingFraction == SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION && line != Cue.DIMEN_UNSET) {
            val firstLineHeight = newLayout.getLineBottom(0) - newLayout.getLineTop(0)
            // A fraction line is measured from the top across the box height. A line number counts
            // first-line heights from the top when non-negative and from the bottom when negative,
            // so line -1 with a 50 px line height starts 50 px above the bottom.
            val start = if (lineType == Cue.LINE_TYPE_FRACTION) Math.round(parentHeight * line) + cueBoxTop else
                if (line >= 0) Math.round(line * firstLineHeight) + cueBoxTop else Math.round(line * firstLineHeight) + cueBoxBottom
            // An end anchor puts the text's bottom at start, and a middle anchor centers it on
            // start.
            val anchor = if (lineAnchor == Cue.ANCHOR_TYPE_END) start - textHeight else if (lineAnchor == Cue.ANCHOR_TYPE_MIDDLE) (start * 2 - textHeight) / 2 else start
            var adjusted = anchor
            // Text overflowing the bottom is pushed up, and text above the top is pulled down to
            // it.
            if (adjusted + textHeight > cueBoxBottom) {
                adjusted = cueBoxBottom - textHeight
            } else if (adjusted < cueBoxTop) {
                adjusted = cueBoxTop
            }
            top = adjusted
        } else {
            // With the box bottom at 600, a height of 600, a text height of 100 and a fraction of
            // 0.08, top is 600 - 100 - 48 = 452.
            top = cueBoxBottom - textHeight - (parentHeight * bottomPaddingFraction).toInt()
        }

        // Lay the text out again at its final width.

        @Suppress("DEPRECATION")
        val finalLayout = StaticLayout(cueText, textPaint, right - left, format, spacingMult,
                spacingAdd, true)

        // The second layout uses the placed width right - left, which is narrower after clamping
        // so the lines rewrap to fit. This layout and its offset are the state drawLayout reads.
        layout = finalLayout
        layoutX = left
        layoutY = top
        backgroundPaddingX = horizontalPadding

        // Update the derived drawing variables.
        if (Color.alpha(backgroundColor) > 0) {
            // The background is the union of one rounded rectangle per line, so touching line
            // boxes merge into a single outline.
            backgroundPath.reset()
            fillPaint.color = backgroundColor
            finalLayout.getLineTop(0)
            for (lineNumber in 0 until finalLayout.lineCount) {
                val lineLeft = finalLayout.getLineLeft(lineNumber) - horizontalPadding
                val lineRight = finalLayout.getLineRight(lineNumber) + horizontalPadding
                val lineBaseline = finalLayout.getLineBaseline(lineNumber)
                lineRect.left = lineLeft
                lineRect.right = lineRight
                // The line's ascent is negative, so this lies above the baseline by the ascent
                // plus the vertical padding. Below the descent the padding is scaled by 5/4, so 8
                // px becomes 10.
                lineRect.top = (finalLayout.getLineAscent(lineNumber) + lineBaseline - verticalPadding).toFloat()
                lineRect.bottom = (verticalPadding * 5 / 4 + finalLayout.getLineDescent(lineNumber) + lineBaseline).toFloat()
                roundRectPath.reset()
                finalLayout.getLineBottom(lineNumber)
                roundRectPath.addRoundRect(lineRect, cornerRadii, Path.Direction.CW)
                backgroundPath.op(roundRectPath, Path.Op.UNION)
            }
        }
        // Paints the freshly built state.
        drawLayout(canvas)
    }
}
