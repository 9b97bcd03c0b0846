/*
 * Executes queued UI requests against the last Activity given to setCurrentActivity, held through
 * a WeakReference so the queue alone does not keep it from being collected.
 */
package com.yahoo.mobile.client.android.abu.core.taskqueue

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityTaskQueue: UiTaskQueue<UiRequest>() {

    private var activityRef: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity) {
        if (activityRef?.get() != activity) {
            activityRef = WeakReference(activity)
        }
    }

    override fun execute(request: UiRequest, event: String): Boolean {
        val activity = activityRef?.get()
        // A null, finishing or destroyed Activity yields false, so the request stays queued.
        return if (activity?.isFinishing == false && !activity.isDestroyed) {
            request.execute(activity, event)
        } else false
    }
}
