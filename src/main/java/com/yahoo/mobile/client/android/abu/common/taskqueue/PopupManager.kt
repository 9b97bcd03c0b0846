/*
 * Wraps one ActivityTaskQueue and forwards add, consume and setCurrentActivity calls straight to
 * it; subclasses can override all three forwarding methods.
 */
package com.yahoo.mobile.client.android.abu.common.taskqueue

import android.app.Activity

/**
 * Lower values sort earlier in the queue, and equal values keep the order they were added in.
 */
const val POPUP_QUEUE_PRIORITY_HIGHEST = 1
const val POPUP_QUEUE_PRIORITY_HIGH = 3
const val POPUP_QUEUE_PRIORITY_NORMAL = 5
const val POPUP_QUEUE_PRIORITY_LOW = 7
const val POPUP_QUEUE_PRIORITY_LOWEST = 9

open class PopupManager {
    val activityTaskQueue: ActivityTaskQueue = ActivityTaskQueue("PopupManager")

    open fun consume(event: String) = activityTaskQueue.consume(event)

    open fun add(request: UiRequest) = activityTaskQueue.add(request)

    open fun setCurrentActivity(activity: Activity) = activityTaskQueue.setCurrentActivity(activity)
}
