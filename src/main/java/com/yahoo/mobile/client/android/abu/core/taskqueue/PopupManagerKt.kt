/*
 * Priority levels from 1 to 9; UiTaskQueue places higher values nearer the front.
 */
package com.yahoo.mobile.client.android.abu.core.taskqueue

const val POPUP_QUEUE_PRIORITY_MAX = 9
const val POPUP_QUEUE_PRIORITY_HIGH = 7
const val POPUP_QUEUE_PRIORITY_NORMAL = 5
const val POPUP_QUEUE_PRIORITY_LOW = 3
const val POPUP_QUEUE_PRIORITY_MIN = 1
