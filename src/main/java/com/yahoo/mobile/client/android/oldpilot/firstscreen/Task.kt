/*
 * Pairs an id and a priority for the queue with an action that is handed a callback to report
 * completion.
 */
package com.yahoo.mobile.client.android.oldpilot.firstscreen

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.taskqueue.Request

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
internal class Task(
    id: String,
    priority: Int,
    /** (IsTaskFinished: Boolean) -> Unit => Unit */
    val action: ((Boolean) -> Unit) -> Unit
) : Request(id, priority)
