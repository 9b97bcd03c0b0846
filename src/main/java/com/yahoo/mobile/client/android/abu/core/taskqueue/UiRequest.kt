/*
 * Request carrying a callback that returns true once it handles an event.
 */
package com.yahoo.mobile.client.android.abu.core.taskqueue

import android.app.Activity

class UiRequest(id: String, priority: Int, val execute: (activity: Activity, event: String) -> Boolean) :
    Request(id, priority)
