/*
 * Runs each queued Task by calling its own action with the queue's onResult callback, so the task
 * itself reports when it is done; the event argument is ignored.
 */
package com.yahoo.mobile.client.android.oldpilot.firstscreen

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.taskqueue.UiTaskQueue

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
internal class FirstScreenTaskQueue(
    tag: String
) : UiTaskQueue<Task>(tag) {

    override fun execute(request: Task, event: String, onResult: (Boolean) -> Unit) {
        request.action.invoke(onResult)
    }
}
