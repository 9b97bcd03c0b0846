/*
 * Tracks the most recently resumed activity through a weak reference, so the activity is not kept
 * alive, and runs the auto sign-in message check on it.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityLifecycleHandler {
    private var currentTopActivityRef: WeakReference<Activity>? = null
    fun getCurrentTopActivity(): Activity? {
        return currentTopActivityRef?.get()
    }
    fun onActivityResumed(activity: Activity) {
        currentTopActivityRef = WeakReference(activity)
        currentTopActivityRef?.get()?.let { AutoSignInManager.autoSignInMessageCheck(it) }
    }
}
