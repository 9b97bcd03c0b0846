/*
 * Tracks the most recently resumed activity through a weak reference and passes activity changes
 * to the app's popup manager and toast utility. Resume replaces the reference. Destroy clears it
 * only when the destroyed activity is the one held, so destroying an activity that is not the held
 * one leaves it unchanged.
 */
package com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import java.lang.ref.WeakReference

class CurrentForegroundActivityRef : Application.ActivityLifecycleCallbacks {
    private var ref: WeakReference<Activity>? = null

    /**
     * Returns null before any resume, after the held activity is destroyed, or once the weak
     * reference has been cleared by garbage collection.
     */
    fun get(): Activity? = ref?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The popup manager is updated on create and again on resume, so it holds whichever
        // activity reached either callback last.
        CommonModule.app.popupManager.setCurrentActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity == ref?.get()) {
            ref = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        FujiToastUtils.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        ref = WeakReference(activity)
        CommonModule.app.popupManager.setCurrentActivity(activity)
        FujiToastUtils.onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
