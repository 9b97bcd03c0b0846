/*
 * A horizontal carousel of promo banners that snaps to one item at a time and can advance itself
 * on a timer. Call init before setData, because setData casts the adapter that init creates. init
 * configures the view only on its first call, when no layout manager is set yet.
 * startAutoScrolling runs a loop in the caller's scope that moves to the next banner every three
 * seconds and wraps to the start. Each start cancels any earlier loop first, and stopAutoScrolling
 * cancels the current one.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.promobanner

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.oldpilot.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A horizontal RecyclerView to display Promo Banners one by one
 */
class PromoBannerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        private const val PROMO_BANNER_AUTO_SCROLL_DURATION_MILLI = 3_000L
    }

    private var list: List<PromoBannerViewModel>? = null

    private var autoScrollingJob: Job? = null

    fun init(
        itemWidth: Int,
        itemHeight: Int,
        @ColorInt itemPlaceholderColor: Int,
        clickListener: PromoBannerAdapter.OnPromoItemClick
    ) {
        // This check works as a first-call guard: later calls keep the original sizes, colour and
        // listener even if they pass different values.
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = PromoBannerAdapter(itemWidth, itemHeight, itemPlaceholderColor, clickListener)
            addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimensionPixelSize(
                        if (CGFeatureControl.isMemberPageEnabled()) {
                                R.dimen.mytab_promo_banner_edge_space
                            } else {
                                R.dimen.mytab_promo_banner_edge_space_original
                            }
                    ),
                    resources.getDimensionPixelSize(R.dimen.mytab_promo_banner_inner_space)
                )
            )
            isNestedScrollingEnabled = true

            // The snap helper settles each scroll or fling on the item nearest the centre, which
            // gives the one-banner-at-a-time paging.
            LinearSnapHelper().attachToRecyclerView(this)
        }
    }

    fun setData(list: List<PromoBannerViewModel>) {
        this.list = list
        (adapter as PromoBannerAdapter).setData(list)
    }

    /**
     * A coroutine loop calling [RecyclerView.smoothScrollToPosition] periodically to auto-scroll
     * the promo banner component
     */
    fun startAutoScrolling(scope: CoroutineScope) {
        // Cancelling first keeps at most one loop running per view, however often this is called.
        stopAutoScrolling()
        val adapter = adapter
        // With zero or one banner there is nothing to rotate, so no job starts, and later data
        // with more items will not start one unless this is called again.
        if (adapter == null || adapter.itemCount < 2) {
            return
        }

        autoScrollingJob = scope.launch {
            // The counter starts at 0 whatever the user has scrolled to, so the first tick always
            // targets index 1.
            var position = 0
            while (isActive) {
                delay(PROMO_BANNER_AUTO_SCROLL_DURATION_MILLI)
                val itemCount = adapter.itemCount
                // With 3 items the targets run 1, 2, 0, 1 and so on. itemCount is read again on
                // each tick, so data changes after start are followed, and a list emptied mid-loop
                // just skips ticks.
                if (itemCount > 0) smoothScrollToPosition(++position % itemCount)
            }
        }
    }

    fun stopAutoScrolling() {
        // Cancellation is cooperative: the loop ends at its next delay or isActive check.
        autoScrollingJob?.cancel()
    }

    class SpacingItemDecoration(val edgeSpace: Int,
                                val innerSpace: Int) : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Without an adapter, outRect is left as it is and the item gets no spacing.
            var totalItem = parent.adapter?.itemCount ?: return
            if (position == NO_POSITION) return
            val left: Int
            val right: Int
            val top = 0
            val bottom = 0
            if (position == 0) {
                left = edgeSpace
                right = innerSpace
            } else if (position == totalItem - 1) {
                left = 0
                right = edgeSpace
            } else {
                left = 0
                right = innerSpace
            }

            // Top and bottom stay 0, so only horizontal spacing is added.
            outRect.set(left,top,right,bottom)
        }
    }
}
