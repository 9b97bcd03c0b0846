/*
 * Owns the references its delegates create; clearAll empties each one, so later reads repeat the
 * lookup.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

abstract class ViewReferenceManager {
    val trackedReferences = mutableListOf<ViewReference<*>>()

    fun clearAll() {
        for (viewRef in trackedReferences) {
            viewRef.clear()
        }
    }
}
