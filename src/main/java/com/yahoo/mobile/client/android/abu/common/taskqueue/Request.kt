package com.yahoo.mobile.client.android.abu.common.taskqueue

/**
 * Base request for invocations.
 *
 * @param id unique identifier of this request.
 * @param priority priority of this request. Lower value indicates higher priority.
 */
open class Request(val id: String, val priority: Int)
