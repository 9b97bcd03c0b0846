/*
 * Turns the platform's activity lifecycle interface into optional lambdas, so a caller passes only
 * the handlers it needs and a missing handler makes that event a no-op. Each callback passes the
 * instance itself as the first argument, so a handler can read activityCount or unregister this
 * object without capturing it. Only the create and destroy callbacks change the count.
 */
package com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleCallbacks(
    private val whenOnCreated: ((ActivityLifecycleCallbacks, Activity, Bundle?) -> Unit)? = null,
    private val whenOnStarted: ((ActivityLifecycleCallbacks, Activity) -> Unit)? = null,
    private val whenOnResumed: ((ActivityLifecycleCallbacks, Activity) -> Unit)? = null,
    private val whenOnPaused: ((ActivityLifecycleCallbacks, Activity) -> Unit)? = null,
    private val whenOnStopped: ((ActivityLifecycleCallbacks, Activity) -> Unit)? = null,
    private val whenOnSaveInstanceState: ((ActivityLifecycleCallbacks, Activity, Bundle) -> Unit)? = null,
    private val whenOnDestroyed: ((ActivityLifecycleCallbacks, Activity) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {

    /**
     * Counts created but not yet destroyed activities, as seen by this instance. Create increments
     * before its handler runs and destroy decrements before its handler runs, so handlers see the
     * updated value: for example, the first activity's create handler sees 1, and its destroy
     * handler sees 0.
     */
    var activityCount: Int = 0
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityCount++
        whenOnCreated?.invoke(this, activity, savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityCount--
        whenOnDestroyed?.invoke(this, activity)
    }

    override fun onActivityPaused(activity: Activity) {
        whenOnPaused?.invoke(this, activity)
    }

    override fun onActivityResumed(activity: Activity) {
        whenOnResumed?.invoke(this, activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        whenOnSaveInstanceState?.invoke(this, activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        whenOnStarted?.invoke(this, activity)
    }

    override fun onActivityStopped(activity: Activity) {
        whenOnStopped?.invoke(this, activity)
    }
}
