/*
 * Inflates a layout into the given parent when run, assigns the supplied id, registers the view
 * with the lazy layout manager, hides it and hands it to the completion callback; the inflated
 * view replaces the one passed to the constructor.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratemex.mobile.client.android.SafeRunnable
import com.yahoo.mobile.client.android.yvideosdk.util.YLazyRelativeLayoutManager

internal class YLazyViewInflationRunnable(
        private var viewToInflate: View,
        private val inflater: LayoutInflater,
        private val lazyRelativeLayoutAdapter: YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter,
        private val intoViewGroup: ViewGroup?,
        private val lazyManager: YLazyRelativeLayoutManager,
        private val inflationCompleteCallback: YBufferProgressInflationManager.YLazyViewInflationCompleteCallback,
        private val viewToInflateLayoutId: Int,
        private val viewToInflateResId: Int) : SafeRunnable() {

    override fun safeRun() {
        // With a null parent nothing is inflated or added, and the callback never fires.
        if (intoViewGroup != null) {
            // Passing attachToRoot false takes layout params from the parent without attaching the
            // view.
            viewToInflate = inflater.inflate(viewToInflateLayoutId, intoViewGroup, false)
            intoViewGroup.addView(viewToInflate)
            viewToInflate.id = viewToInflateResId

            lazyManager.onViewAdded(viewToInflate, lazyRelativeLayoutAdapter)
            // `lazyManager` handles establishing the layout dependencies

            // Hide the View for now
            viewToInflate.visibility = View.INVISIBLE

            inflationCompleteCallback.onLazyViewInflationComplete(viewToInflate)
        }
    }
}
