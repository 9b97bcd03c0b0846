/*
 * Open facade over one ActivityTaskQueue; add, consume and setCurrentActivity each forward
 * straight to the protected queue, and subclasses may override them.
 */
package com.yahoo.mobile.client.android.abu.core.taskqueue

import android.app.Activity

open class PopupManager {

    protected val activityTaskQueue: ActivityTaskQueue = ActivityTaskQueue()

    open fun add(request: UiRequest) {
        activityTaskQueue.add(request)
    }

    open fun consume(event: String) {
        activityTaskQueue.consume(event)
    }

    open fun setCurrentActivity(activity: Activity) {
        activityTaskQueue.setCurrentActivity(activity)
    }
}
