/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so a subclass overrides
 * only the activity lifecycle steps it follows; nothing here keeps state or acts on the activity.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dratemex.mobile.client.android.InternalApi

/**
 * Activity lifecycle callbacks that do nothing; subclasses override the ones they follow.
 */
@InternalApi
abstract class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * The Bundle is null when the activity starts fresh rather than being recreated from saved
     * state.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
