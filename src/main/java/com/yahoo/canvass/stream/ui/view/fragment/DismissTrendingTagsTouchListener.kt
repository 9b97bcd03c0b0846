package com.yahoo.canvass.stream.ui.view.fragment

import android.view.MotionEvent
import android.view.View

/**
 * OnTouchListener that hides the trending tags container when the touch lies above the suggested tags view
 */
class DismissTrendingTagsTouchListener(private val fragment: StreamFragment) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only touches between the top of this view and the suggested tags view close the trending
        // tags; touches on or below them leave them open.
        if (checkNotNull(event).y < fragment.suggestedTagsView.y && event.y > 0) {
            fragment.messageBox.clearFocus()
            fragment.hideTrendingAndLabels(checkNotNull(v))
            fragment.trendingTagsStreamContainer.visibility = View.GONE
        }
        // Always consumes the touch, so the view never handles it further.
        return true
    }
}
