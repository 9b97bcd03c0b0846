/*
 * Draws one indicator per adapter item of a bound RecyclerView, as a row centred in this view, and
 * tints the indicator of the first completely visible item. setupWithRecyclerView holds the
 * RecyclerView weakly and adds a scroll listener. The view redraws only when scrolling settles or
 * the video flag changes, and onDraw reads the layout manager's position each time. When the flag
 * is set, item 0 uses a separate drawable.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

import java.lang.ref.WeakReference

/**
 * A view that draws indicators for the items of a [RecyclerView] with a [LinearLayoutManager].
 *
 * There are special styles for:
 * 1. the indicator of a scrolled item.
 * 2. the indicator of the first item if it's a video kind.
 * 3. the distance between two neighbor indicators.
 */
class MNCRecyclerViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * mutate() gives this view its own drawable state, so the colour filters set in onDraw do not
     * reach other users of the same resource. Its intrinsic size also sizes the video drawable.
     */
    private val indicatorDrawable by lazy { drawable(R.drawable.ymnc_pager_indicator, context).mutate() }

    private val videoDrawable by lazy { drawable(R.drawable.ymnc_pager_indicator_triangle, context).mutate() }

    private val indicatorSpacing: Int = context.resources.getDimensionPixelOffset(R.dimen.ymnc_item_multiimage_indicator_separator_width)

    private var showVideoIndicator = false

    /**
     * Weak reference, so this view does not keep the RecyclerView alive; once it is collected,
     * onDraw draws nothing.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    /**
     * Outside listener that only receives idle state changes forwarded from onImageScrolled; other
     * scroll callbacks are not passed on.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    private val onImageScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers a redraw, so the highlight moves once per settled
            // scroll rather than on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollListener?.onScrollStateChanged(recyclerView, newState)
                postInvalidateOnAnimation()
            }
        }
    }

    /**
     * SRC_ATOP paints the highlight colour over the drawable's opaque pixels only, keeping its
     * shape. In edit mode the colour comes from a resource instead of the theme attribute.
     */
    private val highlightColorFilter = PorterDuffColorFilter(
        if (isInEditMode) {
            context.resources.getColor(R.color.ymnc_auc_sub)
        } else {
            context.getStyledAttrs().getColor(R.attr.ymncIconHighlight)
        },
        PorterDuff.Mode.SRC_ATOP)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val recyclerView = recyclerViewRef?.get() ?: return
        // Nothing is drawn until a RecyclerView is bound and it uses a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val indicatorWidth = indicatorDrawable.intrinsicWidth
        val indicatorHeight = indicatorDrawable.intrinsicHeight
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        // NO_POSITION (-1) when no item is fully visible, which matches no index, so no indicator
        // is highlighted.
        val targetItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

        // Centres the row: with width 200, indicator 10, 3 items and spacing 5, left = (200 - 30 -
        // 10) / 2 = 80, so indicators start at 80, 95 and 110.
        val left = (measuredWidth - indicatorWidth * itemCount - (itemCount - 1) * indicatorSpacing) / 2
        val top = (measuredHeight - indicatorHeight) / 2

        for (i in 0 until itemCount) {
            val drawable = if (showVideoIndicator && i == 0) {
                videoDrawable
            } else {
                indicatorDrawable
            }
            val drawStart = left + ((indicatorWidth + indicatorSpacing) * i)
            drawable.setBounds(
                drawStart,
                top,
                drawStart + indicatorWidth,
                top + indicatorHeight
            )
            // The same drawable instance is reused on every pass, so the filter must be cleared on
            // the other indicators or the highlight would carry over.
            if (i == targetItemPosition) {
                drawable.colorFilter = highlightColorFilter
            } else {
                drawable.clearColorFilter()
            }
            drawable.draw(canvas)
        }
    }

    fun setShowVideoIndicator(shouldShow: Boolean) {
        // Redraws only on an actual change.
        if (showVideoIndicator != shouldShow) {
            showVideoIndicator = shouldShow
            postInvalidateOnAnimation()
        }
    }

    /**
     * Binds to a [RecyclerView].
     */
    fun setupWithRecyclerView(recyclerView: RecyclerView?) {
        // A null argument is ignored and any earlier binding stays in place.
        if (recyclerView == null) return
        // The listener is detached from any earlier RecyclerView so it is registered only once.
        recyclerViewRef?.get()?.removeOnScrollListener(onImageScrolled)
        // A redraw is not requested here, so the indicators first appear on the next draw or idle
        // scroll state.
        recyclerViewRef = WeakReference(recyclerView)
        recyclerView.addOnScrollListener(onImageScrolled)
    }

}
