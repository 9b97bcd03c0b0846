/*
 * Base queued item: id is logged, priority orders it in UiTaskQueue.
 */
package com.yahoo.mobile.client.android.abu.core.taskqueue

open class Request(val id: String, val priority: Int)
