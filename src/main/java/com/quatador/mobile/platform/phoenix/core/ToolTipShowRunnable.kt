/*
 * Shows a tooltip popup under an anchor view. It reads the anchor's screen position, points the
 * bubble arrow up, sets the arrow position from the bubble width and an x offset, and sets the
 * text. It shows the popup only if the window reports the anchor visible.
 */
package com.quatador.mobile.platform.phoenix.core

import android.text.Spanned
import android.view.Gravity
import android.view.View
import com.daasuu.bl.ArrowDirection

class ToolTipShowRunnable(
        val anchorView: View,
        val toolTipWindow: ToolTipWindow,
        val xOffset: Int,
        val toolTipText: Spanned
) : Runnable {

    override fun run() {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        toolTipWindow.bubbleLayout.setArrowDirection(ArrowDirection.TOP)
        val metrics = anchorView.context.resources.displayMetrics
        val initialTooltipWidth = anchorView.context.resources.getDimensionPixelSize(R.dimen.phoenix_tooltip_width)
        val initialTTDismissBtnWidth = anchorView.context.resources.getDimensionPixelSize(R.dimen.phoenix_tooltip_dismiss_button_size)
        val initialTotalWidth = initialTooltipWidth + initialTTDismissBtnWidth + (2 * anchorView.context.resources.getDimensionPixelSize(R.dimen.phoenix_tooltip_padding))
        //A positive xOffset is scaled by the screen density; otherwise half of the anchor view's width is used.
        val xOffsetConverToDp = if (xOffset > 0) (xOffset * metrics.density).toInt() else (anchorView.width - anchorView.paddingLeft) / 2
        // The arrow position is the total width minus the offset, so a 300 px total with a 60 px
        // offset gives 240.
        val arrowPosition = initialTotalWidth - xOffsetConverToDp
        toolTipWindow.bubbleLayout.setArrowPosition(arrowPosition.toFloat())
        toolTipWindow.tooltipText.text = toolTipText
        val margin = anchorView.context.resources.getDimensionPixelSize(R.dimen.phoenix_tooltip_margin_right)
        if (toolTipWindow.isAnchorViewVisible(anchorView))
            // Horizontally the bubble is centered on the screen and then shifted left by the right
            // margin. Vertically it starts three quarters of the way down the anchor.
            toolTipWindow.popupWindow.showAtLocation(
                    anchorView, Gravity.TOP, (metrics.widthPixels - initialTotalWidth) / 2 - margin,
                    anchorView.height * 3 / 4 + location[1])
    }

}
