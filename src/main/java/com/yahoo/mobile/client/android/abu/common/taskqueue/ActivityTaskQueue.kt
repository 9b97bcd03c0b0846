package com.yahoo.mobile.client.android.abu.common.taskqueue

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * A subclass of [UiTaskQueue] specialized for queuing and executing UI-dependent tasks
 * such as displaying popups within an [Activity] context.
 *
 * Unlike other queue types, this implementation does not require callback from request
 * and assume that all the request is executed once method returns.
 *
 * </p>
 * Typical usage:
 * ```
 * val queue = ActivityTaskQueue("MyUiQueue")
 * queue.add(UiRequest("show_banner", priority = 1, execute = { activity, _ ->
 *     showBanner(activity)
 * }))
 * queue.setCurrentActivity(currentActivity)
 * queue.consume("ui_ready")
 * ```
 *
 * Automatically manages the Activity context and safely executes UI tasks on the main thread.
 *
 * @param tag Logging tag for identifying this queue in debug logs.
 */
class ActivityTaskQueue(tag: String) : UiTaskQueue<UiRequest>(tag) {
    private var activityRef: WeakReference<Activity>? = null

    override fun execute(request: UiRequest, event: String, onResult: (Boolean) -> Unit) {
        val activity = activityRef?.get()
        // A missing, finishing or destroyed Activity reports false, which leaves the request
        // queued for a later consume.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            onResult(false)
        } else {
            onResult(request.execute(activity, event))
        }
    }

    /**
     * Update the current Activity context to use for UI task execution.
     */
    fun setCurrentActivity(activity: Activity) {
        // The reference is replaced only for a different Activity; holding it weakly keeps the
        // queue from retaining a closed Activity.
        if (activityRef?.get() != activity) {
            activityRef = WeakReference(activity)
        }
    }
}
