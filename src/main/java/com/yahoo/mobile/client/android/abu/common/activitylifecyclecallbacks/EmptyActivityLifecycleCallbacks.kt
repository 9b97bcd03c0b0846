/*
 * Implements every activity lifecycle callback as an empty body, so a subclass overrides only the
 * events it handles. The class is abstract yet declares no abstract members, so it is used only
 * through subclasses.
 */
package com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
