/*
 * Keeps a pending scroll target for a message list and applies it to a RecyclerView once one is
 * attached. A caller attaches the list with a lifecycle owner whose onDestroy drops the list
 * reference, and every scroll request is ignored while no list is held. Targets are stored by
 * scheduleNextScrollTo and applied by consumeNextScrollTarget, or applied at once by scrollTo,
 * which then clears the stored target. Message-based targets are turned into list positions
 * through the message data source. A highlight, when requested, is sent to the adapter as a change
 * payload after a short delay.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightItemPayload
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import kotlinx.coroutines.delay

internal class MessagesAutoScroller(
    private val messageDataSource: MessageDataSource
) {
    companion object {
        private const val TAG = "MessagesAutoScroller"
        /**
         * Milliseconds waited after the scroll call before the highlight payload is sent to the
         * adapter.
         */
        private const val ANIMATE_HIGHLIGHT_DELAY = 200L
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Cleared by every scrollTo call that finds a list, even when the target could not be
     * resolved.
     */
    private var nextScrollTarget: ScrollTarget? = null

    /**
     * Public so callers can read or replace the position captured by saveLastViewedScrollTarget.
     */
    var lastViewedScrollTarget: ScrollTarget.MessageId? = null

    /**
     * Once the owner is destroyed this object holds no list, so later scroll calls return early
     * instead of touching stale views.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(lifecycleOwner: LifecycleOwner) {
            // This is the last call from the lifecycle.
            recyclerView = null
        }
    }

    /**
     * Must run before any scroll takes effect; a later call replaces the held list and adds the
     * same observer to the new owner.
     */
    fun attachRecyclerView(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun saveLastViewedScrollTarget(layoutManager: LinearLayoutManager) {
        TDSLog.i(TAG, "saveLastViewedScrollTarget()")
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition < 0) {
            // The list might be empty or in-transition.
            TDSLog.w(TAG, "saveLastViewedScrollTarget(): Skip! position < 0")
            return
        }

        // The top can be negative when the row is partly off screen: a row pushed 30 px above the
        // edge gives -30, so scrolling back with that offset restores the same partial view. It
        // falls back to 0 if no view is laid out for the position.
        val topOffset = layoutManager.findViewByPosition(firstVisibleItemPosition)?.top ?: 0

        // The position is the list's, which shows system messages too, so it indexes the full
        // message list; a position past its end or a message without an id saves nothing.
        val message = messageDataSource.currentMessages.getOrNull(firstVisibleItemPosition) ?: return
        // The false flag means restoring this position does not highlight the row.
        this.lastViewedScrollTarget = ScrollTarget.MessageId(message.message?.messageId ?: return, topOffset, false)
    }

    fun consumeNextScrollTarget() {
        if (recyclerView == null) {
            // Recyclerview should be initialized before consuming any scroll position.
            return
        }

        // The target is not cleared here; scrollTo clears it after applying it.
        val nextScrollTarget = nextScrollTarget ?: return
        TDSLog.i(TAG, "consumeNextScrollTarget($nextScrollTarget)")
        scrollTo(nextScrollTarget)
    }

    fun scheduleNextScrollTo(target: ScrollTarget) {
        TDSLog.i(TAG, "scheduleNextScrollTo($target)")
        this.nextScrollTarget = target
    }

    fun scrollTo(target: ScrollTarget) {
        val recyclerView = recyclerView ?: return // Recyclerview should be initialized before consuming the position.

        TDSLog.i(TAG, "scrollTo($target)")

        when (target) {
            is ScrollTarget.Bottom -> {
                scrollToBottom(recyclerView)
            }
            is ScrollTarget.Index -> {
                scrollByIndex(recyclerView, target)
            }
            is ScrollTarget.IndexWithOffset -> {
                scrollByIndexWithOffset(recyclerView, target)
            }
            is ScrollTarget.LastReadMessage -> {
                // This is resolved into an Index target, so it goes through the same fractional
                // offset path as other index scrolls.
                val lastReadBubbleIndex = messageDataSource.lastReadBubbleIndexOrNull
                if (lastReadBubbleIndex != null) {
                    scrollByIndex(
                        recyclerView,
                        ScrollTarget.Index(
                            index = lastReadBubbleIndex,
                            animateHighlight = target.animateHighlight
                        )
                    )
                } else {
                    TDSLog.e(TAG, "consumeNextScrollPosition(): Skip! lastReadBubbleIndex is null")
                }
            }
            is ScrollTarget.MessageId -> {
                // Looks up the target id in the full message list, which the list shows, and takes
                // the last match if the id appears more than once.
                val index =
                    messageDataSource.currentMessages.indexOfLast { it.message?.messageId == target.id }
                if (index >= 0) {
                    scrollByIndexWithOffset(
                        recyclerView,
                        ScrollTarget.IndexWithOffset(
                            index = index,
                            offsetFromTop = target.offsetFromTop,
                            animateHighlight = target.animateHighlight
                        )
                    )
                } else {
                    TDSLog.e(TAG, "consumeNextScrollPosition(): Skip! message not found")
                }
            }
        }

        // Because this runs even when a LastReadMessage or MessageId target could not be resolved,
        // a failed target is dropped and not retried on the next consume.
        this.nextScrollTarget = null
    }

    private fun scrollToBottom(recyclerView: RecyclerView) {
        // The last position comes from the adapter count, and the scroll is animated rather than a
        // jump.
        val itemCount = recyclerView.adapter?.itemCount ?: return
        if (itemCount <= 0) return

        val lastItemIndex = itemCount - 1
        TDSLog.i(TAG, "scrollToBottom($lastItemIndex)")
        recyclerView.smoothScrollToPosition(lastItemIndex)
    }

    private fun scrollByIndex(recyclerView: RecyclerView, scrollTarget: ScrollTarget.Index) {
        // Any layout manager other than LinearLayoutManager throws an IllegalStateException here.
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager)
            ?: error("Unsupported layoutManager")

        val index = scrollTarget.index
        // The offset is a fraction of the visible extent: percentageFromTop 0.25 with an extent of
        // 800 gives 200 px below the top edge.
        val offset = scrollTarget.percentageFromTop.times(recyclerView.computeVerticalScrollExtent()).toInt()

        TDSLog.i(TAG, "scrollByIndex($scrollTarget)")
        layoutManager.scrollToPositionWithOffset(index, offset)

        if (scrollTarget.animateHighlight) {
            highlightItemAt(recyclerView, index)
        }
    }

    private fun scrollByIndexWithOffset(recyclerView: RecyclerView, scrollTarget: ScrollTarget.IndexWithOffset) {
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager)
            ?: error("Unsupported layoutManager")

        val index = scrollTarget.index
        val offset = scrollTarget.offsetFromTop

        TDSLog.i(TAG, "scrollByIndexWithOffset($scrollTarget)")
        // Jumps directly to the position with the stored pixel offset, unlike the animated bottom
        // scroll.
        layoutManager.scrollToPositionWithOffset(index, offset)

        if (scrollTarget.animateHighlight) {
            highlightItemAt(recyclerView, index)
        }
    }

    private fun highlightItemAt(recyclerView: RecyclerView, index: Int) {
        val adapter = recyclerView.adapter ?: return

        // An index outside the adapter's range is ignored, for example index 10 when there are 10
        // items.
        if (index !in 0 until adapter.itemCount) return

        // launchWhenCreated runs the block once the owner is at least CREATED, and the coroutine
        // ends with that lifecycle.
        if (ViewCompat.isAttachedToWindow(recyclerView)) {
            recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenCreated {
                delay(ANIMATE_HIGHLIGHT_DELAY)
                // Passing a payload lets the adapter update only this row with the highlight
                // instead of a full rebind.
                adapter.notifyItemChanged(index, HighlightItemPayload)
            }
        } else {
            // Wait until attached so the view tree lifecycle owner can be found.
            val attachListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing the listener first makes it fire only once, on the first attach.
                    recyclerView.removeOnAttachStateChangeListener(this)
                    recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenCreated {
                        delay(ANIMATE_HIGHLIGHT_DELAY)
                        adapter.notifyItemChanged(index, HighlightItemPayload)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            }
            recyclerView.addOnAttachStateChangeListener(attachListener)
        }
    }
}
