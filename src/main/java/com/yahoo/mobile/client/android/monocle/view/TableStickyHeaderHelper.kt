/*
 * Keeps a copy of the nearest section row pinned in a separate FrameLayout above a RecyclerView
 * that uses a LinearLayoutManager. attach creates one section holder inside the container and
 * registers a scroll listener and an adapter data observer. Both call updateStickyHeader, which
 * scans backward from the first visible item for a section-type row and rebinds the pinned holder
 * only when that position changes. While the same section stays pinned, the next section row
 * pushes the header up through a negative translationY. lastSectionAdapterPosition is the shared
 * state, and a full data change resets it to -1 to force a rebind.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

public class TableStickyHeaderHelper {
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var recyclerView: RecyclerView

    private lateinit var containerView: FrameLayout

    /**
     * -1 means no section is bound yet; the pinned holder is rebound whenever the section found
     * differs from this value.
     */
    private var lastSectionAdapterPosition: Int = -1

    private lateinit var sectionHolder: TableViewHolder

    private lateinit var viewHolderFactory: TableViewHolderFactory

    public var isAttached: Boolean = false

    private val onAdapterDataChanged = object :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // A full data change can move items, so the cached position is dropped and the next
            // update rebinds even if the index is unchanged.
            lastSectionAdapterPosition = -1
            updateStickyHeader()
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateStickyHeader()
        }
    }

    private fun applyStickyHeaderOffset(nextSectionPosition: Int) {
        if (!::sectionHolder.isInitialized) return

        val nextVisibleSectionViewHolder = recyclerView.findViewHolderForAdapterPosition(
            nextSectionPosition,
        ) ?: return

        val stickyHeaderHeight = sectionHolder.itemView.height
        val nextSectionTop = nextVisibleSectionViewHolder.itemView.top

        // Example: with a header 60 px tall and the next section's top at 40 px, translationY is
        // -20, so the header slides up by the overlap; at 60 px or more it stays at 0.
        if (nextSectionTop < stickyHeaderHeight) {
            sectionHolder.itemView.translationY = (nextSectionTop - stickyHeaderHeight).toFloat()
        } else {
            sectionHolder.itemView.translationY = 0f
        }
    }

    private fun displaySectionAsStickyHeader(sectionPosition: Int) {
        // If the same section is still pinned, only the push-up offset is adjusted and binding is
        // skipped.
        if (sectionPosition == lastSectionAdapterPosition) {
            val nextSectionPosition = findNextSectionAdapterPosition()
            if (nextSectionPosition != -1) {
                applyStickyHeaderOffset(nextSectionPosition)
            }
            return
        }
        val adapter = recyclerView.adapter as? TableAdapter ?: return

        viewHolderFactory.bindViewHolder(sectionHolder, sectionPosition, adapter[sectionPosition])
        lastSectionAdapterPosition = sectionPosition

        // A newly bound section starts unshifted; its offset is recomputed on a later update while
        // the position stays the same.
        sectionHolder.itemView.translationY = 0f
    }

    private fun findCurrentSectionAdapterPosition(): Int {
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, so clamping makes the scan start at 0.
        val firstVisibleItemPosition = max(0, layoutManager.findFirstVisibleItemPosition())
        val adapter = recyclerView.adapter as? TableAdapter ?: return -1
        val sectionViewType = viewHolderFactory.getSectionViewType()
        return (firstVisibleItemPosition downTo 0).firstOrNull {
            adapter.getItemViewType(it) == sectionViewType
        } ?: -1
    }

    private fun findNextSectionAdapterPosition(): Int {
        if (lastSectionAdapterPosition == -1) {
            return -1
        }
        val adapter = recyclerView.adapter as? TableAdapter ?: return -1
        val sectionViewType = viewHolderFactory.getSectionViewType()
        // The search starts just after the pinned section, so it finds the section that will push
        // the header out of view.
        return ((lastSectionAdapterPosition + 1) until adapter.itemCount).firstOrNull {
            adapter.getItemViewType(it) == sectionViewType
        } ?: -1

    }

    private fun updateStickyHeader() {
        val adapter = recyclerView.adapter as? TableAdapter ?: return
        if (adapter.itemCount == 0) {
            // RecyclerView has not been populated yet
            containerView.visibility = View.GONE
            return
        }

        // RecyclerView has been populated
        containerView.visibility = View.VISIBLE
        val headerAdapterPosition = findCurrentSectionAdapterPosition()
        if (headerAdapterPosition != -1) {
            displaySectionAsStickyHeader(headerAdapterPosition)
        }

    }

    /**
     * attach sticky header decor to recyclerview.
     */
    fun attach(recyclerView: RecyclerView, containerView: FrameLayout, uiSpec: TableUiSpec) {
        isAttached = true
        this.recyclerView = recyclerView
        this.containerView = containerView
        this.viewHolderFactory = uiSpec.viewHolderFactory
        sectionHolder = viewHolderFactory.createViewHolder(containerView, viewHolderFactory.getSectionViewType())

        containerView.removeAllViews()
        containerView.addView(sectionHolder.itemView)

        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: throw IllegalStateException("Not a LinearLayoutManager")
        // The observer goes only on the adapter present at this moment; an adapter set later is
        // not observed.
        recyclerView.adapter?.registerAdapterDataObserver(onAdapterDataChanged)
        recyclerView.addOnScrollListener(onScrollListener)
    }

    fun detach() {
        isAttached = false
        // Needs a prior attach, because recyclerView is lateinit.
        recyclerView.adapter?.unregisterAdapterDataObserver(onAdapterDataChanged)
        recyclerView.removeOnScrollListener(onScrollListener)
    }
}
