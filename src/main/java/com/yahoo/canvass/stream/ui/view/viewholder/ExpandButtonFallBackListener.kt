/*
 * Once layout has run, shows the holder's expand button and wires its click handler when the
 * comment text exceeds four lines, otherwise hides it. It then unregisters itself, so it acts on a
 * single layout pass.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import android.view.ViewTreeObserver

class ExpandButtonFallBackListener(private val viewHolder: MessageViewHolder) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        viewHolder.apply {
            if (commentText.lineCount > 4) {
                expand?.visibility = View.VISIBLE
                expand?.setOnClickListener(onExpandClicked)
            } else {
                expand?.visibility = View.GONE
            }
            commentText.viewTreeObserver?.removeOnGlobalLayoutListener(this@ExpandButtonFallBackListener)
        }
    }
}
