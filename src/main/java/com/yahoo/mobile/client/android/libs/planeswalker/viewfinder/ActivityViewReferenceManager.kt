/*
 * Hands out view delegates for an activity whose references are all recorded in the shared tracked
 * list, so clearAll releases them together rather than on lifecycle events.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

class ActivityViewReferenceManager(val activity: AppCompatActivity) : ViewReferenceManager() {

    fun <T : View> view(@IdRes id: Int): ViewFinder<T> {
        val trackedRefFactory = TrackedViewReferenceFactory<T>(DefaultViewReferenceFactory<T>(), trackedReferences)
        return ViewFinder(trackedRefFactory) { activity.findViewById(id) }
    }
}
