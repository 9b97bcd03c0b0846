package com.yahoo.mobile.client.android.abu.common.taskqueue

import android.app.Activity

/**
 * Represents a UI-bound request that can be executed with an [Activity] context.
 *
 * This is useful when queuing operations that depend on a live [Activity] reference,
 * such as showing popups, opening bottom sheets, or triggering UI-specific flows.
 *
 * The [execute] function should return `true` if the UI task is successfully handled,
 * and `false` otherwise. If `false` is returned, the queue may retry later.
 *
 * @param id Unique identifier for this request.
 * @param priority Priority of this request. Lower values are processed first.
 * @param execute A lambda that receives an [Activity] context and event and returns `true` if the UI action was performed.
 */
class UiRequest(id: String, priority: Int, val execute: (activity: Activity, event: String) -> Boolean) : Request(id, priority)
