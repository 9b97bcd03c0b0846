/*
 * Flattens all break items of a media item, break by break, in order. It keeps one item looked up
 * ahead in nextBreakItem, so hasNext only checks that field. The next method returns that item,
 * then advances.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import java.util.NoSuchElementException

internal class BreakItemIterator(val mediaItem: MediaItem<*,*,*,*,*,*>) :
  Iterator<BreakItem> {

  private var nextBreakItem: BreakItem? = null

  private var adBreakItemIterator = emptyList<BreakItem>().iterator()

  private var breakIterator = emptyList<com.dratemex.mobile.client.android.mediaitemprovider.data.Break<BreakItem>>().iterator()

  init {
    @Suppress("UNCHECKED_CAST")
    if (mediaItem.hasBreaks()) {
      // The unchecked cast lets each break's items be typed as BreakItem.
      breakIterator = mediaItem.breaks.iterator() as Iterator<com.dratemex.mobile.client.android.mediaitemprovider.data.Break<BreakItem>>
      val adBreak = breakIterator.next()
      adBreakItemIterator = adBreak.breakItems.iterator()
      findNextBreakItem()
    }
  }

  override fun next(): BreakItem {
    val next = nextBreakItem
    if (next == null) {
      throw NoSuchElementException()
    }
    // Advances before returning, so the look-ahead is ready for the following hasNext call.
    findNextBreakItem()
    return next
  }

  /**
   * Recurses once per break that has no items and sets null only when every break is used up.
   */
  private fun findNextBreakItem() {
    if (adBreakItemIterator.hasNext()) {
      nextBreakItem = adBreakItemIterator.next()
    } else if (breakIterator.hasNext()) {
      adBreakItemIterator = breakIterator.next().breakItems.iterator()
      findNextBreakItem()
    } else {
      nextBreakItem = null
    }
  }

  override fun hasNext(): Boolean {
    return nextBreakItem != null
  }
}
