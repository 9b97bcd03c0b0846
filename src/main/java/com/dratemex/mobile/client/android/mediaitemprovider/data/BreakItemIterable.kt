/*
 * Lets a media item's break items be walked in a for-loop, with a fresh iterator on each pass.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

internal class BreakItemIterable(val mediaItem: MediaItem<*,*,*,*,*,*>) :
  Iterable<BreakItem> {

  override fun iterator(): Iterator<BreakItem> {
    return BreakItemIterator(mediaItem)
  }
}
