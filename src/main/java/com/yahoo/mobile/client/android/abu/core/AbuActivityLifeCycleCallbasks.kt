/*
 * Tracks the foreground activity and passes pause and resume events to FujiToastUtils, once init
 * registers the lifecycle callbacks on the application. The resumed activity is held only through
 * a weak reference, so it can still be garbage collected. currentActivity returns null before any
 * resume and after the tracked activity is destroyed.
 */
package com.yahoo.mobile.client.android.abu.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object AbuActivityLifeCycleCallbasks {
    private var currentForegroundActivityRef: WeakReference<Activity>? = null

    /**
     * Return the current foreground activity
     */
    val currentActivity: Activity?
        get() = currentForegroundActivityRef?.get()

    lateinit var application: Application
        private set

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityDestroyed(activity: Activity) {
            currentForegroundActivityRef?.let {
                if (it.get() == activity) {
                    // Cleared only when the destroyed activity is the tracked one, so destroying a
                    // background activity keeps the newer foreground reference.
                    currentForegroundActivityRef = null
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            FujiToastUtils.onActivityPaused(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            currentForegroundActivityRef = WeakReference(activity)
            FujiToastUtils.onActivityResumed(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
    }

    /**
     * Call this before reading application, because the lateinit property throws until it is set.
     */
    fun init(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
