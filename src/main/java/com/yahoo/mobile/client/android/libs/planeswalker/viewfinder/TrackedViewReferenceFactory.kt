/*
 * Wraps another factory and appends each reference it builds to the shared list, letting a manager
 * clear all of them at once.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

internal class TrackedViewReferenceFactory<T>(
    private val referenceFactory: ViewReferenceFactory<T>,
    private val trackedReferences: MutableList<ViewReference<*>>
) : ViewReferenceFactory<T> {

    override fun createViewReference(): ViewReference<T> {
        return referenceFactory.createViewReference().apply {
            trackedReferences.add(this)
        }
    }
}
