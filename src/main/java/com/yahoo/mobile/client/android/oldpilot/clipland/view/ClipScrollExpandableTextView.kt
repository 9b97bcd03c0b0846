/*
 * Restyles the collapsed ending and fades the scroll edges of a ScrollExpandableTextView. The init
 * block gives the parent a quarter-display height cap and an action text;
 * getAdjustedEllipsizeEndText re-spans the parent's ending around that text, and handleScrollState
 * repaints a gradient shader whenever the expanded text scrolls.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.AttrRes

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.view.expandableview.ScrollExpandableTextView
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * this clipland version of expandable textview
 */
class ClipScrollExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ScrollExpandableTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * make MaxHeight 1/4 of the device screen height
         */
        private fun setMaxHeightToQuarterDisplay(textView: TextView) {
            // The division result is truncated to an Int, so a 2400 px display gives a 600 px cap.
            textView.maxHeight = (ContextUtils.getDisplayHeightPixels(textView.context) / 4.0).toInt()
        }
    }

    init {
        expandAction = Companion::setMaxHeightToQuarterDisplay
        // The ending text is later searched for this exact string, so both spans placed there
        // depend on it.
        ellipsizeActionText = context.getString(R.string.clipland_title_action_text)
    }

    override fun getAdjustedEllipsizeEndText(layout: Layout): CharSequence {

        // Converting to a plain String drops any spans the parent set before the new spans are
        // added.
        val ellipsisEndText = super.getAdjustedEllipsizeEndText(layout).toString()

        val ellipsisEndSpannedText = SpannableStringBuilder()
        ellipsisEndSpannedText.append(ellipsisEndText)

        // bold everything before the action text
        val ellipsesIndex: Int = ellipsisEndText.indexOf(ellipsizeActionText)
        ellipsisEndSpannedText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            ellipsesIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // The span end is exclusive, so the grey color span covers exactly the action text.
        val ellipsesLastIndex: Int = ellipsesIndex + ellipsizeActionText.length
        ellipsisEndSpannedText.setSpan(
            ForegroundColorSpan(
                context.getColor(R.color.common_base_grey_hair_alpha80)
            ),
            ellipsesIndex,
            ellipsesLastIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        return ellipsisEndSpannedText
    }

    override fun handleScrollState(textView: TextView) {
        super.handleScrollState(textView)
        // Fading is only applied when isPassLayout is set and isCollapsed is not.
        if (isPassLayout && !isCollapsed) {
            // A missing layout counts as height 0, which makes isBottomScrollable false for any
            // non-negative scroll offset.
            val layoutHeight = textView.layout?.height?.toFloat() ?: 0f
            val margin = getDp(32)
            val viewHeight = textView.height.toFloat()

            val isTopScrollable = textView.scrollY > 0
            // Text counts as hidden below only when the movement method has been swapped from the
            // original, the view is not single-line, and the scroll offset has not yet reached the
            // layout height minus the view height.
            val isBottomScrollable = textView.movementMethod != originalMovementMethod &&
                textView.maxLines != 1 && textView.scrollY < layoutHeight - viewHeight

            val color = textView.context.getColor(R.color.common_text_primary_color_dark)
            // The stops are fractions of the view height: with a 400 px view and a 32 px margin
            // they are 0, 0.08, 0.92 and 1, so fading happens only inside the two margin bands.
            val positions = listOf(
                0f / viewHeight,
                margin / viewHeight,
                (viewHeight - margin) / viewHeight,
                viewHeight / viewHeight
            ).toFloatArray()

            // A transparent end marks an edge with hidden text beyond it, while solid color at
            // both ends draws the text unfaded.
            val colors = when {
                isTopScrollable && isBottomScrollable -> {
                    intArrayOf(Color.TRANSPARENT, color, color, Color.TRANSPARENT)
                }
                isTopScrollable -> {
                    intArrayOf(Color.TRANSPARENT, color, color, color)
                }
                isBottomScrollable -> {
                    intArrayOf(color, color, color, Color.TRANSPARENT)
                }
                else -> {
                    intArrayOf(color, color, color, color)
                }
            }

            // The gradient runs from scrollY to scrollY plus the view height, so it stays fixed on
            // the visible window as the content scrolls, and CLAMP keeps the end colors outside
            // that range.
            textView.paint.shader = LinearGradient(
                0f,
                textView.scrollY.toFloat(),
                0f,
                textView.scrollY + viewHeight,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            // A redraw is needed because assigning the paint's shader does not redraw the view by
            // itself.
            textView.invalidate()
        }
    }
}
