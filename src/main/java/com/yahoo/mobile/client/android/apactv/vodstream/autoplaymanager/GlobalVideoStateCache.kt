/*
 * Keeps one app-wide video state cache that is reachable only through a weak reference, so it
 * lives only while some caller holds it strongly. Callers get or create it, trim it on low memory
 * or clear it, and after a collection or a clear the next request builds a fresh one.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager

import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference

object GlobalVideoStateCache {
  private const val TAG = "GlobalVideoStateCache"
  /**
   * Trim target passed to trimToSize, in whatever units size() reports; caches at or below it are
   * left alone.
   */
  private const val SIZE_IF_ON_LOW_MEMORY = 1 shl 20
  private var cacheRef: WeakReference<YVideoStateCache>? = null

  fun getOrCreateCache(): YVideoStateCache {
    val cache = cacheRef?.get()
    return if (cache == null) {
      YVideoStateCache().apply {
        // Only the weak reference is stored, so the caller must keep the returned cache itself or
        // it can be collected and replaced on the next call.
        setToGlobal()
        Log.d(TAG, "new one")
      }
    } else {
      Log.d(TAG, "use existing one, size: ${cache.size()}")
      cache
    }
  }

  fun onLowMemory(reason: String) {
    val cache = cacheRef?.get()
    if (cache != null && cache.size() > SIZE_IF_ON_LOW_MEMORY) {
      Log.d(TAG, "trim by $reason")
      cache.trimToSize(SIZE_IF_ON_LOW_MEMORY)
    }
  }

  fun clearCache(reason: String) {
    cacheRef?.let {
      Log.d(TAG, "clear by $reason")
      it.get()?.evictAll()
      // Dropping the reference after evictAll makes the next getOrCreateCache build a new cache.
      it.clear()
    }
  }

  fun YVideoStateCache.setToGlobal() {
    cacheRef = WeakReference<YVideoStateCache>(this)
  }
}
