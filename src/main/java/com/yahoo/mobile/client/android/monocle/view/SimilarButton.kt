/*
 * Inflates a fixed layout into this frame and sends taps on its inner view to the listener
 * registered on the frame, reporting the frame itself as the clicked view.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.monocle.R

/**
 * Button whose inner view forwards clicks to the listener set on this view.
 */
class SimilarButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.ymnc_view_similar_button, this)
    }

    private var delegateClickListener: OnClickListener? = null

    /**
     * The inner listener reads delegateClickListener at click time, so a listener set later still
     * applies.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.ymnc_srp_item_similar_button_inner)
            .setOnClickListener { onInnerClicked(this, it) }
    }

    /**
     * Stores the listener instead of calling super, so the frame gets no click handler of its own;
     * passing null clears the delegate.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // We need to delegate this event
        delegateClickListener = listener
    }

    companion object {
        /**
         * The tapped inner view is ignored, and the listener receives the parent.
         */
        private fun onInnerClicked(parent: SimilarButton, view: View?) {
            parent.delegateClickListener?.onClick(parent)
        }
    }
}
