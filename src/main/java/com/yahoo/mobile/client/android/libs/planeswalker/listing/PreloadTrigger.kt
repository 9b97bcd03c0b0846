package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Fire upon [onLoadMoreNeeded] if number of items left to scroll is below [preloadThreshold]
 *
 * @param layoutManager The layout manager that governs the positions of the items
 * @param adapter The adapter that manages all items
 * @param preloadThreshold Number of items left to scroll
 * @param onLoadMoreNeeded The callback
 *
 */
class PreloadTrigger(
  private val layoutManager: RecyclerView.LayoutManager,
  private val adapter: RecyclerView.Adapter<*>,
  preloadThreshold: Int = 10,
  private val onLoadMoreNeeded: () -> Unit
) : RecyclerView.OnScrollListener() {

  // The minimum amount of items left below the last visible item to scroll
  private val preloadThreshold: Int = Math.max(0, preloadThreshold)

  // Cache int array to prevent creating new instances every time
  private var reuseTempIntArray: IntArray? = null

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // Items left below the visible window: with 50 items, first visible 30 and 8 children,
    // 50-1-30-8 = 11, so a threshold of 10 does not fire yet. It fires on every scroll event while
    // below the threshold, so the callback must tolerate repeats.
    if (adapter.itemCount - 1 - getFirstVisibleItemPosition() - recyclerView.childCount < preloadThreshold) {
      onLoadMoreNeeded()
    }
  }

  /**
   * Get the first visible item's position
   *
   * @return The first visible item's position
   */
  private fun getFirstVisibleItemPosition(): Int {
    // Unknown layout managers count as position 0, which only fires once the list is nearly
    // full-length visible.
    return when (layoutManager) {
      is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
      is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
      is StaggeredGridLayoutManager -> {
        // One slot per span; the layout manager fills it in place, and only the first span's
        // position is read.
        val firstVisibleItemPositions = getTempIntArray()
        firstVisibleItemPositions?.run {
          layoutManager.findFirstVisibleItemPositions(this)
          // use the first span's position
          this[0]
        } ?: 0
      }
      else -> 0
    }
  }

  /**
   * Get a cached integer array or create a new one
   *
   * @return A cached integer array
   */
  private fun getTempIntArray(): IntArray? {
    // Only staggered grids need an array; this null makes the caller fall back to 0.
    if (layoutManager !is StaggeredGridLayoutManager) {
      return null
    }

    reuseTempIntArray?.let {
      // Span count can change at runtime, so a cached array of the wrong size is replaced rather
      // than reused.
      if (it.size == layoutManager.spanCount) {
        return it
      }
    }

    return IntArray(layoutManager.spanCount).also {
      reuseTempIntArray = it
    }
  }
}
