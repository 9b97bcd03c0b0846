/*
 * Bundles a target object and an integer selector into a Runnable; run casts the target to the
 * type its selector expects and calls that type's action.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

import android.webkit.WebView
import com.google.android.gms.ads.MobileAds
import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.BeltItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.OilPriceViewHolder
import io.embrace.android.embracesdk.internal.injection.StorageModuleImpl

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class DispatchingRunnable(
  val target: Any,
  val kind: Int,
) : Runnable {
  override fun run() {
    // Any kind outside 0 to 3 takes the last branch; a target of the wrong type for its kind
    // throws ClassCastException.
    when (kind) {
      0 -> MobileAds.registerWebView(target as WebView)
      1 -> {
        val generator = target as YSNAppLifecycleEventGenerator
        // The flag is set before the background handler runs.
        generator.enteredBackground = true
        generator.handleApplicationDidEnterBackground()
      }
      2 -> BeltItemViewHolder.runPostedTask(target as BeltItemViewHolder)
      3 -> OilPriceViewHolder.runPostedTask(target as OilPriceViewHolder)
      else -> StorageModuleImpl.a(target as StorageModuleImpl)
    }
  }
}
