/*
 * Hands out view delegates that search the fragment's current view and record their references in
 * the shared tracked list; they are cleared only by clearAll.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

class FragmentViewReferenceManager(val fragment: Fragment) : ViewReferenceManager() {

    fun <T : View> view(@IdRes id: Int): ViewFinder<T> {
        val trackedRefFactory = TrackedViewReferenceFactory<T>(DefaultViewReferenceFactory<T>(), trackedReferences)
        // requireView throws if the delegate is read while the fragment has no view.
        return ViewFinder(trackedRefFactory) { fragment.requireView().findViewById(id) }
    }
}
