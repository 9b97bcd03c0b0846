package com.yahoo.mobile.client.android.traffic.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Extension function to launch an activity, Automatically set FLAG_ACTIVITY_NEW_TASK if needed.
 */
internal fun Context.launchActivity(intent: Intent) {
    // A non-activity context has no task to start into, so the activity needs a new task.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
