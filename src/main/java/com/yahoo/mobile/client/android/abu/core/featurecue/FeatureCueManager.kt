/*
 * Process-wide entry point that forwards cue requests to the most recent activity implementing
 * FeatureCueHost, held weakly.
 */
package com.yahoo.mobile.client.android.abu.core.featurecue

import android.app.Activity
import android.view.View

import java.lang.ref.WeakReference

object FeatureCueManager {
    var host: WeakReference<FeatureCueHost>? = null

    @JvmStatic
    fun setCurrentActivity(activity: Activity) {
        // A non-host activity leaves the previous host in place.
        if (activity is FeatureCueHost) {
            host = WeakReference(activity)
        }
    }

    @JvmStatic
    fun request(anchor: View, message: FeatureCueMessage): FeatureCueBinding? {
        // Returns null when no host is set, the host was collected, or the host declines.
        return host?.get()?.showFeatureCue(anchor, message)
    }
}
